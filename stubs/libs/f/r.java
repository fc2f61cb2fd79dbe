// Stands for okhttp3.FormBody (OkHttp 3.12) under its obfuscated name f.r; r.a_2 = FormBody.Builder
// (a = add, c = build).
package f;

import okhttp3.FormBody;

public final class r {
    final FormBody body;

    r(FormBody body) {
        this.body = body;
    }

    public static final class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public r c() {
            return new r(builder.build());
        }
    }
}
