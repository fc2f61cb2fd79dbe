/*
 * Groups the sign-in callback interfaces. Every CodeInputListener method is an empty default, so
 * an implementer overrides only the ones it needs and the rest do nothing.
 */
package com.obdera.yuanjian.sign;

/**
 * Callbacks of the sign-in screens.
 */
public class SignCallbacks {

    /**
     * Hears the gesture pad: a drawn code (its point sequence), a code that matched, a code that
     * did not. Screens override the forms they use.
     */
    public interface CodeInputListener {
        /**
         * CountdownWidget calls these in pairs: onCodeInput with onCodeEntered, onCodeComplete
         * with onDismissed, and onCodeCleared with onCancelled.
         */
        default void onCodeInput(String code) {
        }

        default void onCodeEntered(String code) {
        }

        default void onCodeComplete() {
        }

        default void onDismissed() {
        }

        default void onCodeCleared() {
        }

        default void onCancelled() {
        }
    }
}
