// Stands for the obfuscated toolbox.k: the app's InputStreamRequest add-on (see InputStreamRequest).
package com.android.volley.toolbox;

import d.d.b.o;

import java.io.InputStream;

public class k extends InputStreamRequest {
    public k(int method, String url, o.c_2<InputStream> listener, o.b_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    public k(String url, o.c_2<InputStream> listener, o.b_2 errorListener) {
        super(url, listener, errorListener);
    }
}
