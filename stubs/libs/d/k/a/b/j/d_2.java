// Stands for the enum com.nostra13.universalimageloader.core.assist.ImageScaleType (UIL 1.9.5)
// under its obfuscated name d.k.a.b.j.d_2 (only NONE is named).
package d.k.a.b.j;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class d_2 {
    public static final ImageScaleType NONE = ImageScaleType.NONE;

    private d_2() {
    }
}
