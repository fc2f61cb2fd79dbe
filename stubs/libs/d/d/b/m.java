// Stands for com.android.volley.Request under its obfuscated name d.d.b.m (Volley 1.2.1):
// F = parseNetworkResponse, f = deliverResponse, p = getParams, n = getHeaders, A = getUrl,
// I = setRetryPolicy. The real methods hand on to the obfuscated ones that subclasses override.
package d.d.b;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.util.Collections;
import java.util.Map;

public abstract class m<T> extends Request<T> {
    public m(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    protected abstract o<T> F(i_2 response);

    protected abstract void f(T response);

    protected Map<String, String> p() throws a_2 {
        return null;
    }

    protected Map<String, String> n() throws a_2 {
        return Collections.emptyMap();
    }

    protected String A() {
        return super.getUrl();
    }

    public Request<?> I(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        o<T> parsed = F(response instanceof i_2 ? (i_2) response : new i_2(response));
        return parsed == null ? null : parsed.response;
    }

    @Override
    protected void deliverResponse(T response) {
        f(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return p();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return n();
    }

    @Override
    public String getUrl() {
        return A();
    }
}
