/*
 * Holds the login screen's views. Its @ContentLayout layout is inflated and each @ViewId field is
 * filled by reflection when the view is created, so the fields are null before that.
 * shouldSetContentView returns true, so the creating context must be an Activity, and the layout
 * becomes its content. Callers attach behaviour through bindClickListeners and the text-watcher
 * and focus-listener setters.
 */
package com.obdera.yuanjian.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;

@ContentLayout(R.layout.phone_login)
public class LoginView extends PopupBaseView {

    @ViewId(R.id.login_username_edit)
    public EditText     userNameEdit;
    @ViewId(R.id.login_password_edit)
    public EditText     passwordEdit;
    @ViewId(R.id.login_container)
    public RelativeLayout loginContainer;
    @ViewId(R.id.register)
    private TextView    registerText;
    @ViewId(R.id.forget_password)
    private TextView    forgetPasswordText;
    @ViewId(R.id.show_password_icon)
    public ImageView    showPasswordIcon;
    @ViewId(R.id.clear_username_button)
    public ImageView    clearUserNameIcon;
    @ViewId(R.id.clear_password_button)
    public ImageView    clearPasswordIcon;
    @ViewId(R.id.divider)
    private View        divider;
    @ViewId(R.id.login_text)
    private TextView    loginText;
    @ViewId(R.id.agreement)
    private TextView    agreementText;

    public LoginView(Context context) {
        super(context);
    }

    /**
     * An empty override, so the popup height passed in has no effect for this view.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void setPopupHeight(int popupHeight){
    }

    /**
     * Trimmed, so spaces around the typed text are dropped; e.g. " ab " gives "ab".
     */
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    protected boolean shouldSetContentView() {
        return true;
    }

    public void requestUserNameFocus() {
        userNameEdit.requestFocus();
    }

    public void requestPasswordFocus() {
        passwordEdit.requestFocus();
    }

    public void setTextColorAll(int color) {
        userNameEdit.setTextColor(color);
        passwordEdit.setTextColor(color);
    }

    /**
     * Registers seven views in one call; showPasswordIcon and divider are not among them.
     */
    public void bindClickListeners() {
        setClickListeners(
                loginContainer,
                registerText,
                clearUserNameIcon,
                clearPasswordIcon,
                forgetPasswordText,
                loginText,
                agreementText
        );
    }

    public void addPasswordTextWatcher(TextWatcher textWatcher) {
        passwordEdit.addTextChangedListener(textWatcher);
    }

    public void setPasswordFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
    }

    public void setUserNameFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        userNameEdit.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Returns the untrimmed username text, unlike getUserName.
     */
    @Override
    public CharSequence getContent() {
        return userNameEdit.getText();
    }

    public void clearUserName() {
        userNameEdit.setText("");
    }

    public void clearPassword() {
        passwordEdit.setText("");
    }

    /**
     * Returns the view injected from R.id.divider.
     */
    public View getContainerView() {
        return divider;
    }

    /**
     * Trimmed the same way as getPassword.
     */
    public String getUserName() {
        return userNameEdit.getText().toString().trim();
    }

    public EditText getUserNameEdit() {
        return userNameEdit;
    }
}
