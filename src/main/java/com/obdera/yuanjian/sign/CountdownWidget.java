/*
 * Wraps GestureSignView so that sign-in screens listen through a single
 * SignCallbacks.CodeInputListener. Each callback from the pad is passed on to two listener
 * methods, and both public methods pass their delay to the base showResult.
 */
package com.obdera.yuanjian.sign;

import android.content.Context;

import com.obdera.yuanjian.sign.gesture.GestureSignContract;
import com.obdera.yuanjian.sign.gesture.GestureSignView;

/**
 * The gesture pad of the sign-in screens (nine points; the drawn path is the code). A drawn path
 * stays on the pad for the countdown given after each input, then clears.
 */
public class CountdownWidget extends GestureSignView {

    public CountdownWidget(Context context, boolean verifyMode, String password,
                           final SignCallbacks.CodeInputListener listener) {
        // A drawn sequence calls onCodeInput and then onCodeEntered with the same code, so a
        // listener that overrides both hears each code twice.
        super(context, verifyMode, password, new GestureSignContract.GestureSignCallback() {
            @Override
            public void onSequenceInput(String code) {
                listener.onCodeInput(code);
                listener.onCodeEntered(code);
            }

            @Override
            public void onVerifySuccess() {
                listener.onCodeComplete();
                listener.onDismissed();
            }

            @Override
            public void onVerifyFailed(int errorTimes) {
                // errorTimes is dropped. The listener learns only that verification failed,
                // through onCodeCleared and then onCancelled.
                listener.onCodeCleared();
                listener.onCancelled();
            }
        });
    }

    /** clears the drawn path after this many milliseconds */
    public void setCountdown(long delay) {
        showResult(delay);
    }

    /**
     * Behaves exactly like setCountdown: both pass delay to showResult unchanged.
     */
    public void clearGesture(long delay) {
        showResult(delay);
    }
}
