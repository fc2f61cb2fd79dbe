// Stands for com.android.volley.toolbox.HttpHeaderParser under its obfuscated name f_2 (Volley 1.2.1).
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class f_2 {
    /** parseCacheHeaders */
    public static Cache.Entry a(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    /** parseCharset */
    public static String b(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }
}
