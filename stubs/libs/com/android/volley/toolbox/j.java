// Stands for com.android.volley.toolbox.ImageRequest under its obfuscated name j (Volley 1.2.1).
package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Response;

public class j extends ImageRequest {
    public j(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }
}
