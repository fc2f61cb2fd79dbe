// Stands for com.nostra13.universalimageloader.core.DisplayImageOptions (UIL 1.9.5) under the
// renamed obfuscated name com.obdera.l.a.b.b_2; b_2.b_3 = its Builder: s = showImageOnLoading,
// p = cacheInMemory, q = cacheOnDisk, r = considerExifParams, o = build.
package com.obdera.l.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class b_2 {
    final DisplayImageOptions options;

    b_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class b_3 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public b_3 s(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public b_3 p() {
            builder.cacheInMemory(true);
            return this;
        }

        public b_3 q() {
            builder.cacheOnDisk(true);
            return this;
        }

        public b_3 r() {
            builder.considerExifParams(true);
            return this;
        }

        public b_2 o() {
            return new b_2(builder.build());
        }
    }
}
