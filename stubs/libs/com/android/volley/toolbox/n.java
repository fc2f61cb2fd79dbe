// Stands for com.android.volley.toolbox.StringRequest under its obfuscated name n (Volley 1.2.1).
package com.android.volley.toolbox;

import d.d.b.o;

public class n extends StringRequest {
    public n(int method, String url, o.c_2<String> listener, o.b_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    public n(String url, o.c_2<String> listener, o.b_2 errorListener) {
        super(url, listener, errorListener);
    }
}
