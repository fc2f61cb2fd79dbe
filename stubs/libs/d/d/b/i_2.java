// Stands for com.android.volley.NetworkResponse under its obfuscated name d.d.b.i_2 (Volley 1.2.1):
// b = data, c = headers. It extends NetworkResponse, so the real HttpHeaderParser takes it.
package d.d.b;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i_2 extends NetworkResponse {
    public final byte[] b;
    public final Map<String, String> c;

    public i_2(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
        b = data;
        c = headers;
    }
}
