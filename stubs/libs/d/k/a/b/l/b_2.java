// Stands for com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer (UIL 1.9.5)
// under its obfuscated name d.k.a.b.l.b_2.
package d.k.a.b.l;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {
    public b_2(int durationMillis) {
        super(durationMillis);
    }
}
