// Stands for Tencent X5's com.tencent.smtt.sdk.WebSettings (closed SDK): the settings of the system
// WebView inside com.tencent.smtt.sdk.WebView. TextSize maps to the system text zoom.
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        final int value;

        TextSize(int value) {
            this.value = value;
        }
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    @SuppressWarnings("deprecation")
    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    public void setTextSize(TextSize t) {
        settings.setTextZoom(t.value);
    }

    /** The size whose zoom is nearest the system text zoom. */
    public TextSize getTextSize() {
        int zoom = settings.getTextZoom();
        TextSize nearest = TextSize.NORMAL;
        for (TextSize size : TextSize.values()) {
            if (Math.abs(size.value - zoom) < Math.abs(nearest.value - zoom)) {
                nearest = size;
            }
        }
        return nearest;
    }
}
