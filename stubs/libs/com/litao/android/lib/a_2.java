// Stands for the litao gallery picker's com.litao.android.lib.Configuration under its obfuscated name
// a_2, built by a_2.b_2 (Configuration.Builder): l = hasCamera, s = setMaximum, k = build. The
// grid's looks (n hasShade, m hasPreview, u spaceSize, t photoMaxWidth, p checkBoxColor,
// q dialogHeight, r dialogMode, v tip, o albumsTitle) have no grid to style in this stand-in.
package com.litao.android.lib;

public class a_2 {
    final boolean hasCamera;
    final int maximum;

    a_2(b_2 builder) {
        this.hasCamera = builder.hasCamera;
        this.maximum = builder.maximum;
    }

    public static class b_2 {
        private boolean hasCamera;
        private int maximum = 9;

        public b_2 l(boolean hasCamera) {
            this.hasCamera = hasCamera;
            return this;
        }

        public b_2 n(boolean hasShade) {
            return this;
        }

        public b_2 m(boolean hasPreview) {
            return this;
        }

        public b_2 u(int spaceSize) {
            return this;
        }

        public b_2 t(int photoMaxWidth) {
            return this;
        }

        public b_2 p(int checkBoxColor) {
            return this;
        }

        public b_2 q(int dialogHeight) {
            return this;
        }

        public b_2 r(int dialogMode) {
            return this;
        }

        public b_2 s(int maximum) {
            this.maximum = maximum;
            return this;
        }

        public b_2 v(String tip) {
            return this;
        }

        public b_2 o(String albumsTitle) {
            return this;
        }

        public a_2 k() {
            return new a_2(this);
        }
    }
}
