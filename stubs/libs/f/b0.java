// Stands for okhttp3.Request (OkHttp 3.12) under its obfuscated name f.b0: d = url, t = text for
// the log; b0.a_2 = Request.Builder (i = url, c = get, g = post, a = addHeader, b = build).
package f;

import okhttp3.Request;

public final class b0 {
    final Request request;

    b0(Request request) {
        this.request = request;
    }

    public String d() {
        return request.url().toString();
    }

    public String t() {
        return request.toString();
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 i(String url) {
            builder.url(url);
            return this;
        }

        public a_2 c() {
            builder.get();
            return this;
        }

        public a_2 g(r body) {
            builder.post(body.body);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public b0 b() {
            return new b0(builder.build());
        }
    }
}
