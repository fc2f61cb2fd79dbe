/*
 * Base for views that own a PopupWindow and give subclasses shared helpers for toasts, dialogs,
 * the soft keyboard and the caret. The constructor runs a fixed order: the inherited createView,
 * then the screen height is measured and handed to the subclass through setPopupHeight, and only
 * then is the popup built from the phone_pop_alert layout. Subclasses supply getContent, which
 * moveCursorToEnd reads.
 */
package com.obdera.yuanjian.http;

import com.obdera.yuanjian.R;
import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.phone.ui.widget.IconToastView;
import com.obdera.yuanjian.phone.ui.widget.TitledItemView;

public abstract class PopupBaseView extends BaseInjectView {
    private String viewTag = "loginAndRegisterBaseView";
    protected PopupWindow popupWindow;

    /**
     * The context must be an Activity, since initScreenHeight casts it to read the display
     * metrics.
     */
    public PopupBaseView(Context mContext) {
        super(mContext);
        createView(mContext);
        initScreenHeight(mContext);

        initPopupWindow(mContext);
    }

    private void initPopupWindow(Context mContext) {
        // pop-up layout resource
        View popView = View.inflate(mContext, R.layout.phone_pop_alert, null);
        popupWindow = new PopupWindow(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initScreenHeight(Context mContext) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;

        setPopupHeight(screenHeight);
    }

    /**
     * Called from the base constructor before popupWindow exists and before subclass field
     * initializers run, so implementations cannot use popupWindow or their own initialized fields
     * here.
     */
    protected abstract void setPopupHeight(int screenHeight);


    public abstract CharSequence getContent();


    /**
     * Dismisses only while showing, so repeated calls do nothing.
     */
    public void dismissPopup() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public void showProgressDialog() {
        LoadingDialog.dismissWithContext(context);
    }

    /**
     * A null token skips the call; otherwise the keyboard is hidden with HIDE_NOT_ALWAYS.
     */
    public void hideKeyboard(IBinder mainWindowToken) {
        if (mainWindowToken != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showPopupDialog(int s, int input_code) {
        new TitledItemView(context)
                .setTextRes(s)
                .setPaddingRes(input_code)
                .show3();

    }

    /**
     * Only Spannable content, such as an Editable, gets its caret moved; for a text of length 5
     * the selection collapses to offset 5.
     */
    public void moveCursorToEnd() {
        CharSequence text = getContent();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }



   
   public void showMessage(String message){

       LoadingDialog.show2(context);
   }



    public void showAlertDialog(int icon, int msg) {

        new IconToastView(context)
                .setIconRes(icon)
                .setTextRes(msg)
                .show3();

    }

}
