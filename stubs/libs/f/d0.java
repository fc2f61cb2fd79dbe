// Stands for okhttp3.Response (OkHttp 3.12) under its obfuscated name f.d0: q = isSuccessful,
// a = body, u = request.
package f;

import okhttp3.Response;

public final class d0 {
    private final Response response;

    d0(Response response) {
        this.response = response;
    }

    public boolean q() {
        return response.isSuccessful();
    }

    public e0 a() {
        return response.body() == null ? null : new e0(response.body());
    }

    public b0 u() {
        return new b0(response.request());
    }
}
