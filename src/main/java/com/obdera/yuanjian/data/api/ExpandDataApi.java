/*
 * Contract for loading the expand list, whose outcome is reported through LoadCallback as either a
 * raw response body or a Throwable.
 */
package com.obdera.yuanjian.data.api;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.model.BaseModel;

import okhttp3.ResponseBody;

import java.io.IOException;

public interface ExpandDataApi extends BaseModel {
    void fetchExpandList(CheckApiRepository mRepository, String pointID, String courseID, LoadCallback callback);

    interface LoadCallback {
        /**
         * Receives the unparsed body and may throw IOException, because implementations read the
         * body's contents here.
         */
        void onSuccess(ResponseBody responsee) throws IOException;

        void onFailure(Throwable e);
    }
}
