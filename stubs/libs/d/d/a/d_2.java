// Stands for com.android.volley.DefaultRetryPolicy under its obfuscated name d.d.a.d_2 (Volley 1.2.1 copy).
package d.d.a;

import com.android.volley.DefaultRetryPolicy;

public class d_2 extends DefaultRetryPolicy {
    public d_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
