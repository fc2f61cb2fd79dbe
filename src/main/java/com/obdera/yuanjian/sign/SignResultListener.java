/*
 * SignPresenterImpl calls these only on failure; a success never reaches this listener.
 */
package com.obdera.yuanjian.sign;

/**
 * Failures of setting the sign-in type: refused by the server (its message) or not sent.
 */
public interface SignResultListener {

    void onSignFailed(String message);

    void onSignError(String message);
}
