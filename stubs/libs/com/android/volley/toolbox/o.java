// Stands for com.android.volley.toolbox.Volley under its obfuscated name o (Volley 1.2.1):
// a(context) = newRequestQueue, whose a(request) = RequestQueue.add; a = the User-Agent sent.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class o {
    public static String a = "volley/0";

    private final RequestQueue queue;

    private o(RequestQueue queue) {
        this.queue = queue;
    }

    public static o a(Context context) {
        return new o(Volley.newRequestQueue(context));
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
