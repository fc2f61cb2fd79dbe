// Stands for com.android.volley.Response under its obfuscated name d.d.a.n (second obfuscated copy
// of Volley 1.2.1): c_2 = Response.Listener (a = onResponse), b_2 = ErrorListener (a = onErrorResponse).
package d.d.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class n {
    private n() {
    }

    public interface c_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface b_2 extends Response.ErrorListener {
        void a(s error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(s.of(error));
        }
    }
}
