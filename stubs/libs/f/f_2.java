// Stands for okhttp3.Callback (OkHttp 3.12) under its obfuscated name f.f_2: a = onResponse,
// b = onFailure.
package f;

import java.io.IOException;

public interface f_2 {
    void a(e_2 call, d0 response) throws IOException;

    void b(e_2 call, IOException e);
}
