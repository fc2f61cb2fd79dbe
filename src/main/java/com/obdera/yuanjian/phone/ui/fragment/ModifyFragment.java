/*
 * Edits one profile field: either a single text input or, when the host activity reports a forced
 * logout, a two-row new-password form. onCreateView takes the ModifyInfo object from the hosting
 * PersonalModifyActivity, builds the view and sets fieldType, the numeric code that both
 * InputValidator and UserInfoUtil receive. A save click sends the trimmed input to submitValues,
 * which validates, then updates, then reports to the host activity that onAttach stored as a
 * callback. For fieldType 17 a successful update also stores the encrypted password and clears the
 * login state.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.core.callback.Callback;
import com.obdera.j.crypto.AesCipher;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.PersonalModifyActivity;
import com.obdera.yuanjian.phone.ui.widget.holder.InputHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.NewPasswordFormHolder;
import com.obdera.yuanjian.phone.util.InputValidator;
import com.obdera.yuanjian.phone.util.UserInfoUtil;
import com.obdera.yuanjian.request.api.UserDataRequest;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.service.UserDao;

public class ModifyFragment extends Fragment {

    /**
     * Set to 17 on the forced-logout path or by setupHint from type and index; where setupHint
     * matches no case it keeps its previous value, 0 on a new instance.
     */
    int fieldType;
    /**
     * Same object as the host activity's modifyInfo, so writing its value on success is visible to
     * the activity as well as to resultCallback.
     */
    PersonalInfoFragment.ModifyInfo userInfo;

    InputHolder inputHolder;
    NewPasswordFormHolder newPasswordFormHolder;

    EditText inputField;

    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so both save
     * paths can rely on it being set.
     */
    Callback<PersonalInfoFragment.ModifyInfo> resultCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Casts the host directly, so hosting this fragment in any other activity throws
        // ClassCastException here.
        PersonalModifyActivity modifyActivity = (PersonalModifyActivity) getActivity();
        userInfo = modifyActivity.modifyInfo;

        // Forced-logout path: returns before setupHint, so inputHolder and inputField stay null
        // and the title-bar save button is not wired.
        if (modifyActivity.isForceLogout()) {
            fieldType = 17;
            newPasswordFormHolder = new NewPasswordFormHolder(modifyActivity);
            newPasswordFormHolder.getSaveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 and row 1 are trimmed and passed in that order as values[0] and
                    // values[1].
                    String password = newPasswordFormHolder.getRow(0).editText.getEditableText().toString().trim();
                    String rePassowrd = newPasswordFormHolder.getRow(1).editText.getEditableText().toString().trim();
                    submitValues(new String[]{password, rePassowrd});
                }
            });
            for (int i = 0; i < 2; i++) {
                NewPasswordFormHolder.NewPasswordFieldHolder row = newPasswordFormHolder.getRow(i);
                row.bindToggle(null);
                row.bindFocus(null);
                row.bindClear(null);
                row.bindTextWatcher(null);
            }
            return newPasswordFormHolder.getItemView();
        }

        inputHolder = new InputHolder(modifyActivity);

        setupHint();

        // The save button lives in the activity's title bar and reads inputField, which setupHint
        // assigns just above, so setupHint must run before this listener can fire.
        TextView rightButton = modifyActivity.getRightButton();
        rightButton.setText("保存");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = inputField.getEditableText().toString().trim();
                submitValues(new String[]{value});
            }
        });

        return inputHolder.getItemView();
    }


    /**
     * Derives the hint text, fieldType and layout from userInfo.type and userInfo.index. Example:
     * type 17 with index 1 gives hint "请输入您的手机号", fieldType 15 and a numeric keyboard. Nickname,
     * real name and email rows get an 80dp parent height, the signature row 150dp.
     */
    private void setupHint() {
        inputField = inputHolder.getInputField();

        StringBuilder hint = new StringBuilder("请输入您的");
        final int type = userInfo.type;
        int index = userInfo.index;

        LinearLayout parent = (LinearLayout) inputField.getParent();
        ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();

        switch (type) {
            case 48:
                hint.append("昵称");
                parentLayoutParams.height = ScreenUtil.dpToPx(80);
                fieldType = 14;
                break;
            case 80:
                fieldType = 16;
                // Signature mode: the text sits at the top of a taller multi-line box with extra
                // padding.
                hint.append("签名,不能大于30个字");
                LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputField.getLayoutParams();
                ((LinearLayout) inputField.getParent()).getLayoutParams().height = ScreenUtil.dpToPx
                        (150);
                inputParams.gravity = Gravity.TOP;
                inputField.setMaxEms(120);

                // Caps the total text at 30 characters. Example: with 28 characters present and 5
                // pasted, diff is 2 and only the first 2 are kept; at 30 or more, diff is 0 or
                // less and the insert becomes "". diff counts the whole current text, including
                // any selected range being replaced.
                InputFilter filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        int maxlines = 30;//最大输入字数

                        String result;

                        int diff = maxlines - dest.length();

                        if (diff <= 0) {
                            result = "";
                        } else {
                            if (diff >= source.length()) {
                                return source;
                            } else {
                                return source.subSequence(0, diff);
                            }
                        }
                        return result;
                    }
                };

                // setFilters replaces any filters the field already had.
                inputField.setFilters(new InputFilter[]{filter});

                int padding = ScreenUtil.dpToPx(15);
                int topPadding = ScreenUtil.dpToPx(20);
                inputField.setPadding(padding, topPadding, padding, padding);

                break;
            case 17:
                switch (index) {
                    case 0:
                        hint.append("真实姓名");
                        fieldType = 13;
                        parent.getLayoutParams().height = ScreenUtil.dpToPx(80);
                        break;
                    case 1:
                        hint.append("手机号");
                        fieldType = 15;
                        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 2:
                        hint.append("邮箱");
                        fieldType = 12;
                        parent.getLayoutParams().height = ScreenUtil.dpToPx(80);
                        break;
                    default:
                        break;
                }

                break;
            default:
                hint.append("信息");
                break;
        }

        inputField.setHint(hint.toString());
    }


    /**
     * Skips null or empty passwords. Otherwise it encrypts the password with the current uid,
     * marks that account's stored password as encrypted, then writes it through UserDao.
     * Exceptions are printed and swallowed, so the preference flag may already be set when the DAO
     * write fails.
     */
    private void syncUserInfo(String password) {
        String account = PageExtra.getUid();
        if (StringUtil.isNotEmptyOrNull(password)) {
            try {
                String loginPsw = AesCipher.encryptString(account, password);
                AppPreferences.getInstance3().setChangeEncryptPsw(account, true);
                UserDao.updatePassword(account, loginPsw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two asynchronous stages: InputValidator checks values for fieldType and on success hands
     * back a string, then UserInfoUtil sends the same raw values. Only the update stage's start,
     * success and errors reach resultCallback, and errors from either stage are forwarded
     * unchanged.
     */
    private void submitValues(final String[] values) {

        Callback<String> verifyCallback = new Callback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final String password) {

                UserInfoUtil.updateUserData(getActivity(), fieldType, values, new Callback<UserInfoUtil.UpdateResult>() {
                    @Override
                    public void onStart() {
                        resultCallback.onStart();
                    }

                    @Override
                    public void onSuccess(UserInfoUtil.UpdateResult result) {


                        // result.args[0] becomes the shown value, and result.value is the first
                        // argument to updateUserDataField.
                        String value = result.args[0];
                        userInfo.value = value;
                        if (fieldType != 17) {
                            UserDataRequest.updateUserDataField(result.value, value);
                        } else {
                            // Must run before clearLoginState, because syncUserInfo reads
                            // PageExtra.getUid() and clearLoginState resets the uid to "".
                            syncUserInfo(password);
                            PersonalFragment.clearLoginState(getActivity());
                        }

                        resultCallback.onSuccess(userInfo);
                    }

                    @Override
                    public void onError(String error) {
                        resultCallback.onError(error);

                    }
                });
            }

            @Override
            public void onError(String error) {
                resultCallback.onError(error);
            }
        };

        InputValidator.validateField(fieldType, verifyCallback, values);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast: the host must implement Callback<ModifyInfo> or attaching throws
        // ClassCastException.
        resultCallback = (Callback<PersonalInfoFragment.ModifyInfo>) activity;
    }
}
