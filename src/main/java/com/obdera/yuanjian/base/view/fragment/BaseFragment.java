/*
 * Base fragment that inflates the layout a subclass names, binds it with ButterKnife and, unless
 * showTitleBar is overridden to false, nests it under a title bar whose left button finishes the
 * host activity. Once the activity exists it runs a fixed chain of overridable hooks, so
 * subclasses add setup steps instead of overriding lifecycle methods. Each instance registers with
 * the default EventBus in onCreate and unregisters in onDestroy. The current activity lives in
 * static fields shared by all subclasses.
 */
package com.obdera.yuanjian.base.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdera.webcast.R;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

/**
 * Module: 基类fragment
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so it holds the activity of whichever fragment last ran onCreate or onResume, not
     * necessarily this one's.
     */
    private static Activity hostActivity;
    private static Context appContext;
    private TextView leftButton;
    private TextView rightButton;
    private TextView midTitle;
    protected WeakReference<View> cachedView;
    protected View contentView;

    /**
     * 添加TitleBar 标头
     */
    private View addTitleBar(View contentView) {
        // The title bar is inflated without a parent and becomes the fragment's root view, and the
        // content is added into its container below the bar.
        View titleBar = View.inflate(getActivity(), R.layout.title_bar_me, null);
        leftButton = titleBar.findViewById(R.id.tv_left_btn);
        rightButton = titleBar.findViewById(R.id.tv_right_btn);
        midTitle = titleBar.findViewById(R.id.tv_mid_title);
        midTitle.setText(getTitleText());
        RelativeLayout rlContainer = titleBar.findViewById(R.id.rl_base_container);
        bindLeftButtonClick();
        rlContainer.addView(contentView);
        return titleBar;
    }

    /**
     * @return the hostActivity
     */
    public static Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * @return the appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    // ------------------- Override Method -------------------
    protected abstract @LayoutRes
    int getLayoutId();

    protected String getTitleText(){
        return "";
    }

    protected void initView() {
    }

    protected void beforeInitView() {
    }

    /**
     * @return 是否显示TitleBar bool
     */
    protected boolean showTitleBar() {
        return true;
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void afterViewsReady() {
    }

    // ============================ 左侧按钮相关 ============================
    private void bindLeftButtonClick() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity in the shared static field at click time, which is this
                // fragment's activity unless another fragment has resumed since.
                hostActivity.finish();
            }
        });
    }

    /**
     * Null until onCreateView builds a title bar, and stays null when showTitleBar returns false.
     */
    public TextView getLeftButton() {
        return leftButton != null ? leftButton : null;
    }

    public TextView getRightButton() {
        return rightButton != null ? rightButton : null;
    }

    /**
     * Has no effect without a title bar; hiding uses INVISIBLE, so the button keeps its space and
     * the title does not shift.
     */
    public void setRightButton(boolean isVisible, String text) {
        if (rightButton != null) {
            if (isVisible) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(text);
            } else {
                rightButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    // ============================ HOOK ============================

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks run in this order after the views exist, so a presenter created in initView is
        // ready for initData, initListener and loadData.
        beforeInitView();
        initView();
        initData();
        initListener();
        loadData();
        afterViewsReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        appContext = getActivity();
        EventBus.getDefault().register(this);// 注册eventBus
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view is inflated and cached only when there is no cache or its referent was collected;
        // otherwise the cached view is detached from its old parent.
        if (cachedView == null || cachedView.get() == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);// 通过layoutID加载view
            cachedView = new WeakReference<>(contentView);
            // 依赖注入
            ButterKnife.bind(this, cachedView.get());
        } else {
            ViewGroup parent = (ViewGroup) cachedView.get().getParent();
            if (parent != null) {
                parent.removeView(cachedView.get());
            }
        }
        // Whichever branch ran, a fresh content view is inflated and bound here, and this one, not
        // the cached one, is returned.
        contentView = inflater.inflate(getLayoutId(), container, false);// 通过layoutID加载view
        // 依赖注入
        ButterKnife.bind(this, contentView);
        return showTitleBar() ? addTitleBar(contentView) : contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解绑eventBus
        Activity activity = getActivity();
        // Statics are cleared only when this activity is finishing or being recreated, and only if
        // they still point to it, so a newer activity stored by another fragment is kept.
        if (activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
            if (hostActivity == activity) {
                hostActivity = null;
            }
            if (appContext == activity) {
                appContext = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-points the shared field at this fragment's activity each time it resumes.
        hostActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
