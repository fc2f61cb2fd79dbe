/*
 * Callbacks to hide a loading indicator or report a loading error.
 */
package com.obdera.yuanjian.education.view.activity;

public interface LoadingView2 {
    void hideLoading();
    void showLoadingError(String message);
}
