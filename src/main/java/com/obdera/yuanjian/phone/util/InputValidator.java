/*
 * Checks one piece of user input per call and reports the outcome through a Callback instead of a
 * return value: onError gets a message for the user, and onSuccess gets the accepted value.
 * validateField picks the rule from the int type code. It hands type 17 to validatePasswordChange,
 * which also compares the old password with the one UserDao stores for PageExtra.getUid().
 */
package com.obdera.yuanjian.phone.util;

import android.text.TextUtils;

import com.obdera.common.callback.Callback;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.service.UserDao;

public abstract class InputValidator {
    /**
     * A null callback, null or empty params, or a type with no matching case ends the call without
     * invoking the callback, so callers get no reply at all in those cases.
     */
    public static void validateField(int type, Callback<String> callback, String... params) {
        if (callback == null)
            return;
        if (params == null || params.length == 0)
            return;
        // Only params[0] is checked by the single-field rules; type 17 passes the whole array on
        // so the second value is used too.
        String input = params[0];
        switch (type) {
            case 13:
                if (TextUtils.isEmpty(input)) {
                    callback.onError("请输入您的姓名");
                } else {
                    callback.onSuccess(input);
                }
                break;
            case 12:
                if (TextUtils.isEmpty(input)) {
                    callback.onError("请输入您的邮箱");
                } else if (!StringUtil.isValidEmail(input)) {
                    callback.onError("邮箱格式错误");
                } else {
                    callback.onSuccess(input);
                }
                break;
            case 15:
                if (TextUtils.isEmpty(input)) {
                    callback.onError("请输入您的手机号");
                } else {
                    // A non-empty value passes only with exactly 11 characters and a leading "1".
                    // For example, "13800000000" succeeds, while a 10-character value or one
                    // starting with "0" fails; the other characters are not examined.
                    if (input.length() == 11 && input.startsWith("1")) {
                        callback.onSuccess(input);
                    } else {
                        callback.onError("手机号码格式错误");
                    }
                }
                break;
            case 16:
                if (TextUtils.isEmpty(input)) {
                    callback.onError("请输入您的签名");
                } else {
                    // The limit is inclusive: 30 characters succeed and 31 fail.
                    if (30 < input.length()) {
                        callback.onError("内容字数不能大于30个");
                    } else {
                        callback.onSuccess(input);
                    }
                }
                break;
            case 14:
                if (TextUtils.isEmpty(input)) {
                    callback.onError("请输入您的昵称");
                } else {
                    callback.onSuccess(input);
                }
                break;
            case 17:
                validatePasswordChange(callback, params);

                break;
        }
    }

    public static void validatePasswordChange(Callback<String> callback, String... params) {
        if (callback == null)
            return;
        // With fewer than two params nothing is reported, since both the old and the new password
        // are needed.
        if (params == null || params.length <= 1)
            return;
        String oldPasswd = params[0];
        String newPasswd = params[1];
        if (TextUtils.isEmpty(oldPasswd)) {
            callback.onError("请输入您的原密码");
            return;
        }
        if (TextUtils.isEmpty(newPasswd)) {
            callback.onError("请输入您的新密码");
            return;
        }
        // Length bounds are inclusive: 5 or 16 characters fail, while 6 and 15 pass.
        if (newPasswd.length() < 6 || newPasswd.length() > 15) {
            callback.onError("新密码由6～15位数字或字母组成");
        } else {
            String localPasswd = UserDao.getPasswordByUid(PageExtra
                    .getUid());
            // When no stored password exists, the old one is not verified. Otherwise a mismatch
            // fails first, then an old password equal to the new one fails, and only then is the
            // new password passed to onSuccess.
            if (!TextUtils.isEmpty(localPasswd)
                    && !oldPasswd
                    .equals(localPasswd)) {
                callback.onError("原密码输入错误");
            } else if (oldPasswd
                    .equals(newPasswd)) {
                callback.onError("新密码不能和原密码一致");
            } else {
                callback.onSuccess(newPasswd);
            }
        }
    }
}
