/*
 * Lets the presenter report a successful load or an error message.
 */
package com.obdera.yuanjian.check.demo;

public interface DemoView {
    void onSuccess();

    void onError(String message);
}
