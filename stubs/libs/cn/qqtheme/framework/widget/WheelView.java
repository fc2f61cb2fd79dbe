// Stands for AndroidPicker's cn.qqtheme.framework.widget.WheelView (library not served); only its
// DividerConfig is named (setColor, setAlpha, setRatio). The stand-in pickers in
// cn.qqtheme.framework.picker use the SDK wheel, whose divider keeps the theme's look.
package cn.qqtheme.framework.widget;

public class WheelView {
    public static class DividerConfig {
        public DividerConfig setColor(int color) {
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            return this;
        }
    }
}
