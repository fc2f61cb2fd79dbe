// Stands for okhttp3.MediaType (OkHttp 3.12) under its obfuscated name f.w: c = parse.
package f;

import okhttp3.MediaType;

public final class w {
    final MediaType mediaType;

    private w(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static w c(String type) {
        MediaType parsed = MediaType.parse(type);
        return parsed == null ? null : new w(parsed);
    }
}
