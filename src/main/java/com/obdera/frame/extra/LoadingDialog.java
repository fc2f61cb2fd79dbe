/*
 * Static holder for one shared progress dialog. Every show variant closes the current dialog, then
 * creates and shows a new ProgressDialog2. Every dismiss variant closes and clears it. The
 * overloaded names at the bottom only delegate to these methods.
 */
package com.obdera.frame.extra;

import android.content.Context;

import com.obdera.frame.widget.ProgressDialog2;

/**
 * 类描述:对话框类
 */
public abstract class LoadingDialog {

    /**
     * At most one dialog is tracked; null means none is showing.
     */
    public static ProgressDialog2 dialog = null;

    /** 取消进度对话框 */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes repeated dismiss calls do nothing.
            dialog = null;
        }
    }

    /** 取消进度对话框 */
    public static void dismissWithContext(Context context) {
        // Closes the shared dialog whichever context created it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void show2(Context context) {
        // A null context shows nothing and leaves any current dialog open.
        if (context != null) {
            // Closing first keeps the previous dialog from staying on screen after its reference
            // is replaced.
            dismissDialog();
            dialog = new ProgressDialog2(context);
            dialog.show();
        }
    }

    /**
     * 显示进度对话框
     * 
     * @param context
     *            上下文
     * @param msg
     *            消息
     */
    public static void showMessage(Context context, String msg) {
        if (context != null) {
            dismissDialog();
            dialog = new ProgressDialog2(context);
            dialog.show();
        }
    }

    public static void showCancelable(Context context, String msg, boolean cancelable) {
        if (context != null) {
            dismissDialog();
            dialog = new ProgressDialog2(context);
            dialog.show();
        }
    }

    // The forms below are the names the screens call; each shows or closes the one dialog above.

    public static void show(Context context) {
        show2(context);
    }

    public static void show(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void show(Context context, String msg, boolean cancelable) {
        showCancelable(context, msg, cancelable);
    }

    public static void showWithMessage(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void showLoading(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void dismiss(Context context) {
        dismissWithContext(context);
    }

    public static void hide(Context context) {
        dismissWithContext(context);
    }

    public static void dismissLoading(Context context) {
        dismissWithContext(context);
    }
}
