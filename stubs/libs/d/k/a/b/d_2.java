// Stands for com.nostra13.universalimageloader.core.ImageLoader (UIL 1.9.5) under its obfuscated
// name d.k.a.b.d_2: e = getInstance, c/d = displayImage (without / with a listener).
package d.k.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 e() {
        return INSTANCE;
    }

    public void c(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }

    public void d(String uri, ImageView imageView, c_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }
}
