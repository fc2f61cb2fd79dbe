/*
 * Shows the tasks of one extracurricular activity as four tabbed fragment pages. onCreate binds
 * the views and reads the actID and theme extras set by the activity list screen. initTabs then
 * puts the theme in the title and builds the pages, creating each fragment with the same actID.
 * The title list and fragment list go to MeFragmentAdapter, the ViewPager is attached to the
 * TabLayout, and the back button finishes the activity.
 */
package com.obdera.yuanjian.education.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.adapter.MeFragmentAdapter;
import com.obdera.yuanjian.education.view.fragment.AllTaskFragment;
import com.obdera.yuanjian.education.view.fragment.HaveOverFragment;
import com.obdera.yuanjian.education.view.fragment.NoStartFragment;
import com.obdera.yuanjian.education.view.fragment.UnderwayFragment;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;

import java.util.ArrayList;
import java.util.List;

//活动任务列表
public class StudentExtracurricularListDetailActivity extends BaseUIFragmentActivity {
    @BindView(R.id.tab_tbl)
    TabLayout tabTbl;
    @BindView(R.id.tv_mid_title)
    TextView midTitleTv; //题目
    @BindView(R.id.pager_vp)
    ViewPager pagerVp; //Fragment区
    private List<String> tabTitles = new ArrayList<>(); //tab标题
    private List<Fragment> fragments = new ArrayList<>(); //Fragment
    /**
     * Either may be null if the starting Intent lacks the extra; theme is then passed to setText
     * and actId to every fragment's newInstance as it is.
     */
    private String actId, theme;

    private void loadIntentExtras() {
        actId = getIntent().getStringExtra("actID");
        theme = getIntent().getStringExtra("theme");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected View createContentView() {
        // With a null parent, the root's layout attributes are not resolved against a container
        // during inflation.
        View view = LayoutInflater.from(this).inflate(R.layout.student_extracurricular_list_detail_layout, null);
        return view;
    }

    /**
     * Tab titles and fragments must be added in the same order, because the adapter pairs them by
     * index. Called by onCreate once the views are bound and the extras read, so it is not the base
     * class's initView step, which runs before both.
     */
    protected void initTabs() {
        midTitleTv.setText(theme);
        tabTitles.add("全  部");
        tabTitles.add("进行中");
        tabTitles.add("未开始");
        tabTitles.add("已结束");
        AllTaskFragment allTaskFragment = AllTaskFragment.newInstance(actId);
        UnderwayFragment underwayFragment = UnderwayFragment.newInstance(actId);
        NoStartFragment noStartFragment = NoStartFragment.newInstance(actId);
        HaveOverFragment haveOverFragment = HaveOverFragment.newInstance(actId);
        fragments.add(allTaskFragment);
        fragments.add(underwayFragment);
        fragments.add(noStartFragment);
        fragments.add(haveOverFragment);
        MeFragmentAdapter fragmentAdapter = new MeFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        // A limit of 4 is more than the three neighbours of any page, so all four fragments stay
        // alive and switching tabs does not rebuild them.
        pagerVp.setOffscreenPageLimit(4); //预加载
        pagerVp.setAdapter(fragmentAdapter);
        // TabLayout builds one tab per adapter page and labels it with the adapter's page title.
        tabTbl.setupWithViewPager(pagerVp);
    }

    @OnClick(R.id.tv_left_btn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTabs, which uses the bound views, and the extras must be
        // read before it too, so the fragments receive actId.
        ButterKnife.bind(this);
        loadIntentExtras();
        initTabs();
    }
}
