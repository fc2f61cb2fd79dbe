// Stands for com.android.volley.VolleyError under its obfuscated name d.d.a.s (Volley 1.2.1 copy).
package d.d.a;

import com.android.volley.VolleyError;

public class s extends VolleyError {
    /** The error Volley delivered, when this one carries it to an obfuscated listener. */
    private final VolleyError source;

    public s() {
        source = null;
    }

    private s(VolleyError source) {
        super(source.networkResponse);
        initCause(source);
        this.source = source;
    }

    static s of(VolleyError error) {
        if (error == null || error instanceof s) {
            return (s) error;
        }
        return new s(error);
    }

    @Override
    public String getMessage() {
        return source != null ? source.getMessage() : super.getMessage();
    }
}
