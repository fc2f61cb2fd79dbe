/*
 * Bridges the student homework screen to GivePointPresenter. init builds the loader and reads the
 * work ID from the hosting Activity's intent. loadDetail asks the loader for that work's detail,
 * and the loader reports back through the GivePointDetailView callbacks here. The detail or the
 * error text is then forwarded to the screen's View2. init must run before loadDetail or destroy,
 * because both use the loader it creates.
 */
package com.obdera.yuanjian.education.presenter;

import android.app.Activity;
import android.content.Context;

import com.obdera.yuanjian.check.resp.GivePointDetailResp;
import com.obdera.yuanjian.education.view.activity.GivePointDetailView;
import com.obdera.yuanjian.education.view.activity.HomeworkStuController;
import com.obdera.yuanjian.presenter.GivePointPresenter;

/**
 * Loads the student's work (workID of the screen's intent, as GivePointActivity reads it) through
 * GivePointPresenter and hands it to the screen.
 */
public class HomeworkStuPresenter implements HomeworkStuController.Presenter, GivePointDetailView {

    private final HomeworkStuController.View2 view;
    private final Context context;
    /**
     * Null until init runs; loadDetail and destroy would throw if called earlier.
     */
    private GivePointPresenter loader;
    private String workId;

    public HomeworkStuPresenter(HomeworkStuController.View2 view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void init() {
        loader = new GivePointPresenter(this, context);
        // The context must be an Activity, or this cast fails. If the intent has no "workID"
        // extra, workId stays null and is passed on as is.
        workId = ((Activity) context).getIntent().getStringExtra("workID");
    }

    @Override
    public void loadDetail() {
        loader.loadGivePointDetail(workId);
    }

    @Override
    public void destroy() {
        // Hands teardown to the loader through its onLoaded method.
        loader.onLoaded();
    }

    @Override
    public void showGivePointSaved(String message) {
    }

    @Override
    public void showGivePointError(String message) {
        view.onSubmitError(message);
    }

    @Override
    public void showGivePointDetail(GivePointDetailResp detail) {
        // A loaded detail reaches the screen through onSubmitResult, and an error through
        // onSubmitError above.
        view.onSubmitResult(detail);
    }
}
