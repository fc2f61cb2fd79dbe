/*
 * Shows short messages with an icon through IconToastView, built fresh on each call and shown with
 * show3; the text comes either from a string resource or directly from the caller.
 */
package com.obdera.yuanjian.phone.util;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.content.res.Resources;

import com.obdera.yuanjian.phone.ui.widget.IconToastView;

/**
 * 显示自定义的Message，而非系统自带
 *
 */
public class MessageDialogUtil {

    /**
     * 消息类型
     *
     */
    public enum MessageType {
        WARNING, SUCC, ERR
    }

    /**
     * 自定义消息
     *
     * @param messageResId 资源Id
     * @param context      上下文
     */
    public static void showMessage(Context context, int resIconId, int messageResId) {
        // The caller chooses the icon resource here, while the type-based methods pick it from
        // MessageType.
        String message = context.getResources().getString(messageResId);
        IconToastView mIconTaost = new IconToastView(context);
        mIconTaost.setIconRes(resIconId).setMessage(message).show3();
    }

    /**
     * 自定义消息
     *
     * @param msgType 消息类别，警告、正确、错误
     * @param context 上下文
     */
    public static void showTip(Context context, MessageType msgType, int messageResId) {
        Resources resource = context.getResources();
        String message = resource.getString(messageResId);
        // Only resolves the resource to text and delegates, so the icon choice lives in one place.
        showTipByType(context, msgType, message);
    }

    /**
     * 自定义消息
     *
     * @param msgType 消息类别，警告、正确、错误
     * @param context 上下文
     */
    public static void showTipByType(Context context, MessageType msgType,
                                     String str) {
        IconToastView mIconTaost;
        // Each MessageType maps to its own drawable; a null msgType throws NullPointerException at
        // this switch.
        switch (msgType) {
            case WARNING:
                mIconTaost = new IconToastView(context);
                mIconTaost.setIconRes(R.drawable.course_labelzy).setMessage(str).show3();
                break;
            case SUCC:
                mIconTaost = new IconToastView(context);
                mIconTaost.setIconRes(R.drawable.course_label02zc).setMessage(str).show3();
                break;
            case ERR:
                mIconTaost = new IconToastView(context);
                mIconTaost.setIconRes(R.drawable.course_labelsb).setMessage(str).show3();
                break;

            // Unreachable for the three current constants; a constant added later without its own
            // case would show nothing.
            default:

                break;
        }
    }
}
