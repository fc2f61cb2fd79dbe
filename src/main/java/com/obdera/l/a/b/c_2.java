// Stands for com.nostra13.universalimageloader.core.ImageLoader (UIL 1.9.5) under the renamed
// obfuscated name com.obdera.l.a.b.c_2: c = getInstance, b = displayImage with options and listener.
package com.obdera.l.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 c() {
        return INSTANCE;
    }

    public void b(String uri, ImageView imageView, b_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }
}
