package com.obdera.yuanjian.data.api;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.model.BaseModel;

import f.e0;

import java.io.IOException;

public interface ExpandDataApi extends BaseModel {
    /**
     * The callback receives the raw response body; parsing is left to the caller.
     */
    void fetchExpandList(CheckApiRepository mRepository, String pointID, String courseID, LoadCallback callback);

    interface LoadCallback {
        /**
         * May throw IOException while reading the body; the caller declares this.
         */
        void onSuccess(e0 responsee) throws IOException;

        void onFailure(Throwable e);
    }
}
