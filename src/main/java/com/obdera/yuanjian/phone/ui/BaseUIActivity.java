/*
 * Abstract base activity that builds a common frame around each subclass's content. initConfig
 * inflates base_ui_activity, adds a NavigationBar to its title area, finds the loading and
 * load-error views, and places the view from createContentView into the content area. It then
 * binds ButterKnife. Title-bar clicks are routed by view id to onBarLeftClick and onBarRightClick,
 * which subclasses override. The activity is registered with the default EventBus from onStart
 * until onStop.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.SuppressLint;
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
import com.obdera.yuanjian.phone.ui.widget.TextDialog;
import com.pritaren.websocketclient.R;

import org.simple.eventbus.EventBus;

public abstract class BaseUIActivity extends BaseActivity {

    /**
     * Created in initConfig and kept so subclasses can inflate their own views with it.
     */
    protected LayoutInflater inflater;
    /** 标题栏 */
    protected NavigationBar titleBar;

    /** 加载等待界面 */
    private LoadingLayout loadingLayout;

    /** 加载失败界面 */
    protected LoadErrLayout loadErrLayout;

    /**
     * The wait dialog currently shown, or null when there is none; dismissWaitDialog clears it
     * after cancelling.
     */
    private TextDialog dialog;


    private LoadingView loadingView;

    @SuppressLint("WrongViewCast")
    @Override
    protected void initConfig() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(com.obdera.webcast.R.layout.base_ui_activity, null);
        setContentView(view);
        LinearLayout titleBarLayout = view.findViewById(com.obdera.webcast.R.id.titlebarLayout);
        titleBar = new NavigationBar(this);
        View bar = titleBar.getView();
        titleBarLayout.addView(bar);
        // Routes bar clicks through clickListener. It is declared further down but is already set,
        // because field initialisers run during construction, before any lifecycle method.
        titleBar.setClickListeners(clickListener);
        loadErrLayout = (LoadErrLayout) view.findViewById(com.obdera.webcast.R.id.loaderror_layout);
        loadingLayout = (LoadingLayout) view.findViewById(com.obdera.webcast.R.id.cl_loading_progress);
        loadingView = (LoadingView) view.findViewById(com.obdera.webcast.R.id.pb_loading);

        RelativeLayout contentLayout = view.findViewById(com.obdera.webcast.R.id.contentLayout);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        View contentView = createContentView();
        contentLayout.addView(contentView, contentLp);
        // Binding happens after the subclass content has been added, so ButterKnife can find the
        // subclass's annotated views in the hierarchy.
        ButterKnife.bind(this);
    }

    /**
     * @desc 关闭进度提示条
     * @return void
     */
    public void dismissWaitDialog() {
        // Skips the cancel when the page is finishing or no dialog is held. After a cancel the
        // field is set to null, so a second call does nothing.
        if (activity != null && dialog != null && !isFinishing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Returns the subclass's page view; initConfig calls it once and stretches the result to fill
     * the content area.
     */
    protected abstract View createContentView();


    protected void showLoading() {
        loadingLayout.showLoading();
    }

    protected void hideLoading() {
        loadingLayout.hideLoading();
    }

    /**
     * @param msg
     *            内容
     * @desc 显示进度提示条
     */
    public void showWaitDialog(String msg) {
        // Each call creates a new dialog and overwrites the field, so dismissWaitDialog can reach
        // only the most recent one.
        if (activity != null && !isFinishing()) {
            dialog = new TextDialog(activity, com.obdera.webcast.R.style.MyDialogStyle, com.obdera.webcast.R.layout.progress_dialog);
            dialog.show();
            dialog.setMessage(msg);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matches buttons by id: bar_left from one R class and bar_right from the webcast R
            // class. Any other id is ignored.
            int id = view.getId();
            if (id == R.id.bar_left) {
                onBarLeftClick();
            } else if (id == com.obdera.webcast.R.id.bar_right) {
                onBarRightClick();
            }
        }
    };

    // 左部按钮热点事件处理,如果子类不需要响应则不要复写该方法
    protected void onBarLeftClick() {
        // Delegates to goBack, which is empty here, so the left button does nothing until a
        // subclass overrides one of these two methods.
        goBack();
    }

    // 返回,子类需要时复写
    protected void goBack() {
    }

    // 右部按钮热点事件处理,如果子类不需要响应则不要复写该方法
    protected void onBarRightClick() {
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limit event delivery to the visible
        // period. Subclasses that override these methods must call super to keep the pair
        // balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
