// Stands for okhttp3.ResponseBody (OkHttp 3.12) under its obfuscated name f.e0: v = string.
// (Where the body crosses Retrofit the code names okhttp3.ResponseBody itself.)
package f;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class e0 {
    private final ResponseBody body;

    e0(ResponseBody body) {
        this.body = body;
    }

    public String v() throws IOException {
        return body.string();
    }
}
