/*
 * Each method forwards to one FaqAskView call: init wires the activity as click handler, enableAsk
 * hides the course notice and disableAsk shows it.
 */
package com.obdera.yuanjian.faq.widget;

import android.app.Activity;
import android.view.View;

/** The ask form of FaqAskLandscapeNewActivity: the ask form under the names that screen uses. */
public class AskLandscapeView extends FaqAskView {

    public AskLandscapeView(Activity activity) {
        super(activity);
    }

    public View getContentView() {
        return getView();
    }

    public void init() {
        setupViews();
    }

    public void setQuestionTitle(CharSequence title) {
        setTitle(title);
    }

    public void enableAsk() {
        onCourseAvailable();
    }

    public void disableAsk() {
        onCourseUnavailable();
    }
}
