// Stands for com.android.volley.VolleyError under its obfuscated name d.d.b.t (Volley 1.2.1).
package d.d.b;

import com.android.volley.VolleyError;

public class t extends VolleyError {
    /** The error Volley delivered, when this one carries it to an obfuscated listener. */
    private final VolleyError source;

    public t() {
        source = null;
    }

    public t(Throwable cause) {
        super(cause);
        source = null;
    }

    private t(VolleyError source) {
        super(source.networkResponse);
        initCause(source);
        this.source = source;
    }

    static t of(VolleyError error) {
        if (error == null || error instanceof t) {
            return (t) error;
        }
        return new t(error);
    }

    @Override
    public String getMessage() {
        return source != null ? source.getMessage() : super.getMessage();
    }
}
