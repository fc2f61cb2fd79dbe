// Stands for okhttp3.OkHttpClient (OkHttp 3.12) under its obfuscated name f.y: x = newBuilder,
// a = newCall; y.b_2 = OkHttpClient.Builder (c/j/m = connect/read/write timeout, b = build).
// OkHttpClient's builder is final, so both wrap the real ones.
package f;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class y {
    final OkHttpClient client;

    public y() {
        this(new OkHttpClient());
    }

    y(OkHttpClient client) {
        this.client = client;
    }

    public b_2 x() {
        return new b_2(client.newBuilder());
    }

    public e_2 a(b0 request) {
        return new e_2(client.newCall(request.request));
    }

    public static final class b_2 {
        private final OkHttpClient.Builder builder;

        b_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public b_2 c(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public b_2 j(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public b_2 m(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public y b() {
            return new y(builder.build());
        }
    }
}
