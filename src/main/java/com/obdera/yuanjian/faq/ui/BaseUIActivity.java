/*
 * Gives FAQ screens a shared frame. initConfig inflates one container layout, puts a NavigationBar
 * into its header, finds the load-error, loading and content areas, and adds the subclass's view
 * to the content area before ButterKnife binds fields. Subclasses then switch the loading and
 * error areas on and off through showLoading, hideLoading and showLoadError, or through any alias
 * name, since each alias ends in one of these calls. Title bar clicks reach one listener that runs
 * a chain of empty hooks in a fixed order, so a subclass overrides whichever hook name it uses and
 * the rest stay no-ops.
 */
package com.obdera.yuanjian.faq.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.frame.widget.LoadingView;
import com.obdera.yuanjian.phone.ui.widget.NavigationBar;
import com.pritaren.websocketclient.R;

public abstract class BaseUIActivity extends BaseActivity {
    protected LoadErrLayout loadErrLayout;
    protected NavigationBar titleBar;
    protected RelativeLayout contentLayout;
    protected LayoutInflater inflater;
    /** The tag of the screen's requests in the shared queue. */
    protected String requestTag = getClass().getSimpleName();

    private LinearLayout headerLayout;
    private LoadingLayout loadingLayout;
    private LoadingView loadingView;

    /**
     * The order matters here. The header must be found before the title bar is added to it. The
     * content view is added before ButterKnife.bind so that the views to bind are already in the
     * hierarchy.
     */
    @Override
    protected void initConfig() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.contentview, null);
        setContentView(view);

        headerLayout = view.findViewById(R.id.head_layout);
        titleBar = new NavigationBar(this);
        headerLayout.addView(titleBar.getView());
        titleBar.setClickListeners(barClickListener);
        loadErrLayout = view.findViewById(R.id.loaderror_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingView = view.findViewById(R.id.content_loading);
        contentLayout = view.findViewById(R.id.contentlayout);

        // getContentLayoutParams returns null by default, so the view is added with the
        // container's default parameters. A subclass that returns params gets them applied
        // instead.
        if (getContentLayoutParams() == null) {
            contentLayout.addView(createContentView());
        } else {
            contentLayout.addView(createContentView(), getContentLayoutParams());
        }

        ButterKnife.bind(this);
    }

    protected void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    protected void showLoadError(boolean isVisible) {
        loadErrLayout.setLayoutVisible(isVisible);
    }

    protected void showLoading() {
        loadingLayout.show();
    }

    protected void hideLoading() {
        loadingLayout.hide();
    }

    protected void setRetryListener(View.OnClickListener retryListener) {
        loadErrLayout.setRetryClickListener(retryListener);
    }

    // The names some FAQ screens use for the two calls above.
    protected void showErrorView(boolean isVisible) {
        showLoadError(isVisible);
    }

    protected void setOnRetryClickListener(View.OnClickListener retryListener) {
        setRetryListener(retryListener);
    }

    public RelativeLayout.LayoutParams getContentLayoutParams() {
        return null;
    }

    /** Screens that give their content by getContentLayout instead. */
    protected View createContentView() {
        return getContentLayout();
    }

    protected View getContentLayout() {
        return null;
    }

    // Hooks of the older FAQ screens: the title bar's left button saves or leaves, the right one
    // sends or opens the ask page.
    protected void checkAndSubmit() {
    }

    protected void finishPage() {
    }

    /**
     * Runs checkAndSubmit, finishPage and then closeWithAnim. Each is empty here, so a left click
     * does nothing until a subclass overrides one of them.
     */
    protected void onTitleLeftClick() {
        checkAndSubmit();
        finishPage();
        closeWithAnim();
    }

    protected void submitQuestion() {
    }

    protected void uploadQuestion() {
    }

    protected void openAskPage() {
    }

    /**
     * The right button follows the same pattern: submitQuestion runs before openAskPage, and both
     * are empty by default.
     */
    protected void onTitleRightClick() {
        submitQuestion();
        openAskPage();
    }

    protected void cancelRecording() {
    }

    protected void closeWithAnim() {
    }

    /**
     * Each of these loading aliases maps onto showLoading or hideLoading. They all drive the one
     * loadingLayout, and the message argument does not reach it.
     */
    protected void showLoading(String message) {
        showLoading();
    }

    protected void dismissLoading() {
        hideLoading();
    }

    protected void showProgress(String message) {
        showLoading();
    }

    protected void showLoadingDialog(String message) {
        showLoading();
    }

    protected void showLoadingView() {
        showLoading();
    }

    protected void dismissProgress() {
        hideLoading();
    }

    protected void hideProgress() {
        hideLoading();
    }

    protected void hideLoadingDialog() {
        hideLoading();
    }

    protected void hideLoadingView() {
        hideLoading();
    }

    protected void dismissProgressDialog() {
        hideLoading();
    }

    /**
     * Reuses the load-error area as the tip shown when there is no data.
     */
    protected void showNoDataTip() {
        showLoadError(true);
    }

    protected void setErrorClickListener(View.OnClickListener retryListener) {
        setRetryListener(retryListener);
    }

    /**
     * Needs a focused view for its window token. With no focused view, or no input service,
     * nothing happens.
     */
    protected void hideKeyboard() {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void hideSoftInput() {
        hideKeyboard();
    }

    /**
     * Expects a non-null editText. The show branch passes it to the input manager, and the hide
     * branch reads its window token.
     */
    protected void showSoftInput(boolean show, android.widget.EditText editText) {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    protected void onBarLeftClick() {
        //left bar button click event
    }

    protected void onBarRightClick() {
        //right bar button click event
    }

    // Further names of the two title bar handlers, as some FAQ screens write them.
    protected void onLeftClick() {
    }

    protected void onBackClick() {
    }

    protected void onRightClick() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Created along with the instance, so it already exists when initConfig hands it to the title
     * bar. A left click calls onBarLeftClick, onLeftClick, onBackClick and onTitleLeftClick in
     * that order. A right click calls onBarRightClick, onRightClick and onTitleRightClick. Every
     * alias fires on each click, so a subclass that overrides two of them gets both run.
     */
    private View.OnClickListener barClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bar_left) {
                onBarLeftClick();
                onLeftClick();
                onBackClick();
                onTitleLeftClick();
            } else if (id == com.obdera.webcast.R.id.bar_right) {
                onBarRightClick();
                onRightClick();
                onTitleRightClick();
            }
        }
    };
}
