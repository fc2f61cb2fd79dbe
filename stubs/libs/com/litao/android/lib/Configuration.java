// Stands for the litao gallery picker's com.litao.android.lib.Configuration (library not served),
// made by its Builder: hasCamera, setMaximum, build. The grid's looks (hasShade, hasPreview,
// setSpaceSize, setPhotoMaxWidth, setCheckBoxColor, setDialogHeight, setDialogMode, setTip,
// setAblumsTitle) have no grid to style in this stand-in.
package com.litao.android.lib;

public class Configuration {
    final boolean hasCamera;
    final int maximum;

    Configuration(Builder builder) {
        this.hasCamera = builder.hasCamera;
        this.maximum = builder.maximum;
    }

    public static class Builder {
        private boolean hasCamera;
        private int maximum = 9;

        public Builder hasCamera(boolean hasCamera) {
            this.hasCamera = hasCamera;
            return this;
        }

        public Builder hasShade(boolean hasShade) {
            return this;
        }

        public Builder hasPreview(boolean hasPreview) {
            return this;
        }

        public Builder setSpaceSize(int spaceSize) {
            return this;
        }

        public Builder setPhotoMaxWidth(int photoMaxWidth) {
            return this;
        }

        public Builder setCheckBoxColor(int checkBoxColor) {
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            return this;
        }

        public Builder setDialogMode(int dialogMode) {
            return this;
        }

        public Builder setMaximum(int maximum) {
            this.maximum = maximum;
            return this;
        }

        public Builder setTip(String tip) {
            return this;
        }

        public Builder setAblumsTitle(String albumsTitle) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
