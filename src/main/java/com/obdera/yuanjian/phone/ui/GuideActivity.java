/*
 * Runs a three-page swipeable guide and, from a button on the last page, moves on to the activity
 * whose Class arrived in the goto_activity extra. initViews builds the three GuideView pages into
 * pageViews and keeps the last one in guideView. initListeners gives that list to a
 * GuidePageAdapter on the pager found in initData, and initOthers hooks the button on guideView,
 * so both need initViews to have run first. Tapping the button clears the show-guide preference,
 * starts the target and finishes this activity.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.tool.ActivityCollector;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.adapter.GuidePageAdapter;
import com.obdera.yuanjian.phone.ui.widget.GuideView;
import com.pritaren.websocketclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 新手引导页
 * @FileName com.obdera.yuanjian.phone.ui.GuideActivity
 */


public class GuideActivity extends BaseActivity {

    private GuideView guideView;
    private List<View> pageViews;
    private Class<?> targetActivity;
    private ViewPager viewPager;

    //新手指引跳转
    private void gotoTargetActivity() {
        // The flag is cleared before leaving, and finish keeps the guide off the back stack behind
        // the target.
        AppPreferences.getInstance().setShowGuide(false);
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.guide_vp);
    }

    @Override
    protected void initListeners() {
        viewPager.setAdapter(new GuidePageAdapter(pageViews));
    }

    @Override
    protected void initViews() {
        // The extra must hold a Class object; it is read once here and used only when the button
        // is tapped.
        targetActivity = (Class<?>) getIntent().getSerializableExtra("goto_activity");
        //第一页
        GuideView firstView = new GuideView(this);
        firstView.setMiddleView(R.drawable.guide_view1);
        //第二页
        GuideView secondView = new GuideView(this);
        secondView.setMiddleView(R.drawable.guide_view2);
        //第三页
        guideView = new GuideView(this);
        guideView.setMiddleView(R.drawable.guide_view3);
        // Only the third page gets a button, and that button is what triggers gotoTargetActivity.
        guideView.setButton(R.drawable.guide_view_btn);
        //加入列表
        pageViews = new ArrayList<View>();
        pageViews.add(firstView);
        pageViews.add(secondView);
        pageViews.add(guideView);

    }

    @Override
    protected void releaseResources() {
        // pageViews is null after this, so nothing may use the list once resources have been
        // released.
        viewPager.removeAllViews();
        pageViews.clear();
        pageViews = null;
        System.gc();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.guide_layout);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void initOthers() {
        guideView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTargetActivity();
            }
        });
    }

}
