// Stands for com.android.volley.AuthFailureError under its obfuscated name d.d.b.a_2 (Volley 1.2.1).
package d.d.b;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
}
