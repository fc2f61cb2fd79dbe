/*
 * Declares the sign-in submission contract: the caller passes the repository, the user id, the
 * class id and the sign code, and the result comes back later through SignInCallback.
 */
package com.obdera.yuanjian.sign.model;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.model.BaseModel;

import okhttp3.ResponseBody;

/**
 * 签到提交的Model
 */
public interface SignInModel extends BaseModel {

    void signIn(CheckApiRepository checkApiRepository, String userId, String classId, String signCode, SignInCallback callback);

    interface SignInCallback{
        void onSuccess(ResponseBody responseBody) throws Exception;
        void onError(Throwable throwable);
    }
}
