/*
 * The title bar layout becomes the root view, and the page sits inside its container. The bar's
 * back button, right button and middle title are then reachable through setTitle, getRightButton
 * and showRightButton. When isShowTitleBar returns false, those fields stay null and the title
 * methods do nothing. Static tracking of the current activity and the teardown in onDestroy follow
 * the same rules as IBaseActivity.
 */
package com.obdera.yuanjian.base.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdera.webcast.R;

import org.simple.eventbus.EventBus;

/**
 * Base activity: wraps the page layout in the shared title bar (unless isShowTitleBar says no),
 * binds the views, registers for eventBus and runs the hooks in the order initParams,
 * initToolbar, initView, initData, initListener, initTitle. The activity on top is kept
 * statically for getInstance.
 */
public abstract class MBaseActivity extends FragmentActivity {

    /**
     * The activity most recently created or resumed.
     */
    private static MBaseActivity currentActivity;

    /**
     * Null when the page has no title bar; set only in addTitleBar.
     */
    private TextView rightButton;
    private TextView midTitle;
    private Unbinder unbinder;

    public static MBaseActivity getInstance() {
        return currentActivity;
    }

    /**
     * The same instance as getInstance, typed as a plain Activity.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts the given screen from the activity on top.
     */
    public static void startActivity3(Class<? extends Activity> cls) {
        // Does nothing when no activity is tracked.
        if (currentActivity != null) {
            currentActivity.startActivity(new Intent(currentActivity, cls));
        }
    }

    /**
     * Starts cls with the bundle as its extras; finishes this activity afterwards when isFinish is set.
     */
    public void startActivityWithBundle(Class<? extends Activity> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts cls with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // finish runs after startActivity, so this screen leaves the back stack and the new one
        // takes its place.
        if (isFinish) {
            finish();
        }
    }

    // ------------------- Override Method -------------------
    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * @return 是否显示TitleBar
     */
    protected boolean isShowTitleBar() {
        // A subclass returns false for a page that draws its own header.
        return true;
    }

    protected void initParams() {
    }

    protected void initToolbar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initTitle() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Both branches set the content before binding, so ButterKnife finds the page's views
        // whether they sit inside the bar or alone.
        if (isShowTitleBar()) {
            // The page is inflated with a null parent, so its root gets the MATCH_PARENT params
            // that addTitleBar supplies.
            setContentView(addTitleBar(View.inflate(this, getLayoutId(), null)));
        } else {
            setContentView(getLayoutId());
        }
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);// 注册eventBus
        // The hooks run in a fixed order after binding. initTitle comes last, so a setTitle call
        // there replaces the label that addTitleBar took from getTitle.
        initParams();
        initToolbar();
        initView();
        initData();
        initListener();
        initTitle();
    }

    /**
     * 添加TitleBar 标头: the page view goes inside rl_base_container of the bar layout.
     */
    private View addTitleBar(View contentView) {
        View titleBar = View.inflate(this, R.layout.title_bar_me, null);
        TextView leftButton = titleBar.findViewById(R.id.tv_left_btn);
        rightButton = titleBar.findViewById(R.id.tv_right_btn);
        midTitle = titleBar.findViewById(R.id.tv_mid_title);
        // At this point getTitle is the activity's label, usually from the manifest, until
        // setTitle changes it.
        midTitle.setText(getTitle());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the activity; onBackPressed is not called, so any override of it
                // is skipped here.
                finish();
            }
        });
        RelativeLayout container = titleBar.findViewById(R.id.rl_base_container);
        // The page fills the container; the bar layout decides where the container sits.
        container.addView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return titleBar;
    }

    /**
     * A new overload for String, not an override, so only calls with a String argument update
     * midTitle.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        // midTitle is null when the page has no title bar.
        if (midTitle != null) {
            midTitle.setText(title);
        }
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void showRightButton(boolean isVisible, String text) {
        // Does nothing when the page has no title bar.
        if (rightButton != null) {
            if (isVisible) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(text);
            } else {
                // INVISIBLE rather than GONE: the button keeps its space in the bar, and its old
                // text stays set.
                rightButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen returning to the front becomes the tracked one again.
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解绑eventBus
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The field is reset only if no newer activity took over, so destroying a background
        // screen keeps the current one.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
