// Stands for com.android.volley.toolbox.StringRequest under its obfuscated name m (Volley 1.2.1).
package com.android.volley.toolbox;

import d.d.b.o;

public class m extends StringRequest {
    public m(int method, String url, o.c_2<String> listener, o.b_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    public m(String url, o.c_2<String> listener, o.b_2 errorListener) {
        super(url, listener, errorListener);
    }
}
