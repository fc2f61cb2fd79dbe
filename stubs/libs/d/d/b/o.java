// Stands for com.android.volley.Response under its obfuscated name d.d.b.o (Volley 1.2.1).
// Response is final, so this wraps one; c_2 and b_2 are Response.Listener / ErrorListener.
package d.d.b;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class o<T> {
    final Response<T> response;

    private o(Response<T> response) {
        this.response = response;
    }

    /** Response.success */
    public static <T> o<T> c(T result, Cache.Entry cacheEntry) {
        return new o<T>(Response.success(result, cacheEntry));
    }

    /** Response.error */
    public static <T> o<T> a(VolleyError error) {
        return new o<T>(Response.<T>error(error));
    }

    /** Response.Listener: a = onResponse. */
    public interface c_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** Response.ErrorListener: b = onErrorResponse. */
    public interface b_2 extends Response.ErrorListener {
        void b(t error);

        @Override
        default void onErrorResponse(VolleyError error) {
            b(t.of(error));
        }
    }
}
