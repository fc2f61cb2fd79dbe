// Stands for AndroidPicker's cn.qqtheme.framework.widget.WheelView (library not served); only its
// DividerConfig is named, under the obfuscated name c_2 (b = setColor, a = setAlpha, c = setRatio).
// The stand-in pickers in c.a.a.a use the SDK wheel, whose divider keeps the theme's look.
package cn.qqtheme.framework.widget;

public class WheelView {
    public static class c_2 {
        public c_2 b(int color) {
            return this;
        }

        public c_2 a(int alpha) {
            return this;
        }

        public c_2 c(float ratio) {
            return this;
        }
    }
}
