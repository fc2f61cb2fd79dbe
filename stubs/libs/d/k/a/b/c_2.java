// Stands for com.nostra13.universalimageloader.core.DisplayImageOptions (UIL 1.9.5) under its
// obfuscated name d.k.a.b.c_2; c_2.b_2 = its Builder: w = showImageForEmptyUri, x = showImageOnFail,
// q = cacheInMemory, r = cacheOnDisc, v = resetViewBeforeLoading, o = bitmapConfig,
// u = imageScaleType, t = displayer, p = build.
package d.k.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class b_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public b_2 w(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public b_2 x(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public b_2 q() {
            builder.cacheInMemory(true);
            return this;
        }

        public b_2 r() {
            builder.cacheOnDisk(true);
            return this;
        }

        public b_2 v() {
            builder.resetViewBeforeLoading(true);
            return this;
        }

        public b_2 o(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public b_2 u(ImageScaleType scaleType) {
            builder.imageScaleType(scaleType);
            return this;
        }

        public b_2 t(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public c_2 p() {
            return new c_2(builder.build());
        }
    }
}
