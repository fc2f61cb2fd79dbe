/*
 * A ResultCallback that also handles an empty notice result and error messages.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface NoticeView extends ResultCallback {
    void showNoticeEmpty();
    void showNoticeError(String message);
}
