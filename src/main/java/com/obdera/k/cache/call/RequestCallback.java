/*
 * Routes Retrofit's callbacks for one call to optional listeners. A 2xx response goes to the
 * success listener with the body string, and any other HTTP status goes to the error listener with
 * its code and message. A transport failure with no response calls the finish listener and then
 * the lifecycle fail hook. Exceptions thrown inside the success or error listener are caught and
 * logged instead of reaching Retrofit.
 */
package com.obdera.k.cache.call;

import com.obdera.framework.util.log.Logger;
import com.obdera.k.cache.listener.ErrorListener;
import com.obdera.k.cache.listener.FinishListener;
import com.obdera.k.cache.listener.LifecycleListener;
import com.obdera.k.cache.listener.SuccessListener;

import retrofit2.Response;

public final class RequestCallback implements retrofit2.Callback<String> {
    private final LifecycleListener lifecycle;
    private final SuccessListener success;
    private final FinishListener finish;
    private final ErrorListener error;

    public RequestCallback(
            LifecycleListener lifecycle,
            SuccessListener success,
            FinishListener finish,
            ErrorListener error) {
        this.lifecycle = lifecycle;
        this.success = success;
        this.finish = finish;
        this.error = error;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
        // isSuccessful covers codes 200 to 299; a 404, for example, calls onError with 404 and the
        // status message.
        if (response.isSuccessful()) {
            if (call.isExecuted()) {
                if (success != null) {
                    try {
                        // Retrofit gives a null body for 204 and 205 responses, so the listener
                        // can receive null.
                        success.onSuccess(response.body());
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        } else {
            if (error != null) {
                try {
                    error.onError(response.code(), response.message());
                } catch (Exception e) {
                    logError(e);
                }
            }
        }
        onComplete();
    }
    private void onComplete() {}
    private void logError(Exception e) {
        Logger.log("RequestCallbacks", "e: " + e.toString());
    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        // Finish and fail run only on this path; a response of any status never calls them.
        if (finish != null) {
            finish.onFinish();
        }
        if (lifecycle != null) {
            lifecycle.onFail();
        }
        onComplete();
    }
}
