// Stands for com.nostra13.universalimageloader.utils.StorageUtils (UIL 1.9.5) under its obfuscated
// name d.k.a.c.d_2: a = getCacheDirectory.
package d.k.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class d_2 {
    private d_2() {
    }

    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
