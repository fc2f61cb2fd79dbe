// Stands for QQ Connect's com.tencent.connect.share.QQShare (closed SDK): sharing to a QQ chat. No QQ
// is reached here: the share is accepted and ignored.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQShare {
    public QQShare(Context context, QQToken token) {
    }

    /**
     * This ignores the share, and the listener is never called, where the SDK hands the share on
     * to QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public void releaseResource() {
    }
}
