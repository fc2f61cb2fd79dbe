// Stands for Tencent X5's com.tencent.smtt.sdk.QbSdk (closed SDK). The X5 core is not loaded here:
// initialisation reports the core done and the X5 view not in use (the system WebView serves).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * This calls back at once with false, while X5 reports later, after loading its core.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
