// Stands for okhttp3.Call (OkHttp 3.12) under its obfuscated name f.e_2: g = enqueue, e = request.
package f;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class e_2 {
    private final Call call;

    e_2(Call call) {
        this.call = call;
    }

    public b0 e() {
        return new b0(call.request());
    }

    public void g(final f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.b(e_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.a(e_2.this, new d0(response));
            }
        });
    }
}
