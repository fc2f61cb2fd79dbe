// Stands for com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener (UIL 1.9.5)
// under its obfuscated name d.k.a.b.j.h_2. The failure callback may be overridden with the real
// FailReason or with its obfuscated name a_2.
package d.k.a.b.j;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class h_2 extends SimpleImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view, new a_2(failReason));
    }

    public void onLoadingFailed(String imageUri, View view, a_2 failReason) {
    }
}
