/*
 * Shows a teacher's course page: a two-tab pager (bonus page and class page) above a list of
 * pending items and a button that opens the full pending list. initData reads the course ids from
 * the intent, builds the pager and list, then starts two requests. HomeMenuRequest's result
 * reaches onItems, which fills the list adapter. CourseReviewRequest is posted to run after
 * layout, and its result reaches onReview, which writes into both fragments' views and sets their
 * click handlers. Failures show a toast, and some also disable the button. onResume clears stored
 * navigation selections and sets the navigation bar up again.
 */
package com.obdera.yuanjian.ts.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.SelectionConstants;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.teacher.activity.TeaCoursePeakDetailActivity;
import com.obdera.yuanjian.teacher.activity.TeaCourseProcessActivity;
import com.obdera.yuanjian.ts.adapter.PendItemAdapter;
import com.obdera.yuanjian.ts.fragment.TeaCourseBanJiFragment;
import com.obdera.yuanjian.ts.fragment.TeaCourseFengZhiFragment;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的课程详情页面
 */
public class TeaCourseActivity extends BaseUIActivity implements View.OnClickListener,
        HomeMenuRequest.ItemListCallback, CourseReviewRequest.CourseReviewCallback {
    private com.shizhefei.view.indicator.IndicatorViewPager indicator;
    private com.shizhefei.view.indicator.ScrollIndicatorView indicatorBar;
    /**
     * Pager pages in tab order. Index 0 is the bonus fragment and index 1 the class fragment,
     * matching TabPagerAdapter's titles.
     */
    List<Fragment> fragments;
    TeaCourseBanJiFragment banJiFragment;
    TeaCourseFengZhiFragment fengZhiFragment;
    ListView listView;
    /**
     * startIndex and endIndex are passed unchanged as the range arguments of requestItems.
     */
    int endIndex = 3;
    int startIndex = 1;
    PendItemAdapter pendItemAdapter;
    String courseId;
    String cwareId;
    String cwId;
    String cwName;
    String teacherName;
    /**
     * Set by createContentView. initData and onResume find their views through it, so it must be
     * inflated before they run.
     */
    View contentView;
    HomeMenuRequest bonusRequester;
    CourseReviewRequest pendItemsRequester;
    private TextView courseButton;
    private LinearLayout emptyView;

    @Override
    protected void initData() {
        super.initData();
        // Any exception during setup is only printed. Steps after the failing one are skipped,
        // which can include both requests.
        try {
            courseId = getIntent().getStringExtra("courseID");
            cwareId = getIntent().getStringExtra("cwareID");
            cwId = getIntent().getStringExtra("cwID");
            cwName = getIntent().getStringExtra("cwName");
            teacherName = getIntent().getStringExtra("teacherName");
            titleBar.setTitle(cwName);
            
            initViewPager();
            listView = (ListView) contentView.findViewById(R.id.course_listView);
            emptyView = (LinearLayout) contentView.findViewById(R.id.empty_view);
            listView.setDividerHeight(0);
            pendItemAdapter = new PendItemAdapter(this);
            listView.setEmptyView(emptyView);
            listView.setAdapter(pendItemAdapter);
            ResourceOpenHelper.adjustListViewHeight(listView);
            pendItemAdapter.notifyDataSetChanged();
            courseButton = (TextView) contentView.findViewById(R.id.course_button);
            courseButton.setOnClickListener(this);
            bonusRequester = new HomeMenuRequest();
            // The answer comes back through onItems on this activity.
            bonusRequester.requestItems(courseId,cwareId,cwId,startIndex,endIndex,null,this);
            pendItemsRequester = new CourseReviewRequest();
            // Sent once the content is laid out: the pager makes the fragments' views on its first layout.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    pendItemsRequester.requestReview(courseId, cwId, cwareId, TeaCourseActivity.this);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItems(String result, String error) {
        if(error != null){
            courseButton.setEnabled(false);
            ToastUtil.show(activity,  error);
            return;
        }
        if(result == null){
            ToastUtil.show(activity, "数据获取失败");
            return;
        }
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
        if (!"1".equals(json.getString("code"))) {
            courseButton.setEnabled(false);
            ToastUtil.show(activity,  json.getString("msg"));
            return;
        }
        //请求成功
        List<PendItem> itemList = com.alibaba.fastjson.JSON.parseObject(json.getString("pendItemsList"), new com.alibaba.fastjson.TypeReference<List<PendItem>>(){});
        if(itemList != null && itemList.size() > 0){
            // Only a non-empty list reaches the adapter, so an earlier list stays shown when a
            // later response is empty.
            pendItemAdapter.setDataAndScroll(itemList, listView);
        }else{
            courseButton.setEnabled(false);
        }
    }

    @Override
    public void onReview(String result, String error) {
        try {
            if (error != null) {
                ToastUtil.show(activity, error);
                return;
            }
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
            if (!"1".equals(json.getString("code"))) {
                ToastUtil.show(activity, json.getString("msg"));
                return;
            }

            fengZhiFragment.view1.setText(json.getString("resourceBonus"));
            fengZhiFragment.view2.setText(json.getString("activityBonus"));
            fengZhiFragment.view3.setText(json.getString("attendClassBonus"));
            fengZhiFragment.view4.setText(json.getString("prepareBonus"));
            fengZhiFragment.view5.setText(json.getString("taskBonus"));
            fengZhiFragment.view6.setText(json.getString("homeworkBonus"));
            fengZhiFragment.view7.setText(json.getString("paperBonus"));
            fengZhiFragment.view8.setText(json.getString("faqBonus"));
            fengZhiFragment.view9.setText(json.getString("noticeBonus"));
            // Renders the total in red with the label on a second grey line, through an HTML line
            // break.
            fengZhiFragment.view10.setText(Html.fromHtml("<font color=\"#FF6763\">" + json.getString("totalBonus") + "</font><br/><font color=\"#666666\">蜂值</font>"));
            // Builds one line of grey text with the rank rate in red in the middle.
            fengZhiFragment.view11.setText(Html.fromHtml("<font color=\"#666666\">全国</font><font " +
                    "color=\"#FF6763\">" + json.getString("rankRate") + "</font>" +
                    "<font color=\"#666666\">的老师超过了您</font>"));
            fengZhiFragment.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TeaCourseActivity.this, TeaCoursePeakDetailActivity.class);
                    intent.putExtra("courseID", courseId);
                    intent.putExtra("cwareID", cwareId);
                    intent.putExtra("teacherName", teacherName);
                    // The listener keeps this response's json object, so each click passes the
                    // total from the latest onReview call that reached this line.
                    intent.putExtra("bonusPoints", json.getString("totalBonus"));
                    startActivity(intent);
                }
            });

            banJiFragment.titleView.setText(json.getString("classTotalNum") + "个班级，共计" + json.getString("totalNum") + "个学生");
            banJiFragment.thirdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TeaCourseActivity.this, TeaCourseProcessActivity.class);
                    intent.putExtra("courseID", courseId);
                    intent.putExtra("cwareID", cwareId);
                    intent.putExtra("cwID", cwId);
                    startActivity(intent);
                }
            });

            // If the response has no classList, the loop below throws and the catch ends the
            // method with the class views partly filled.
            com.alibaba.fastjson.JSONArray classList = json.getJSONArray("classList");
            for (int i = 0; i < classList.size(); i++) {
                com.alibaba.fastjson.JSONObject item = classList.getJSONObject(i);
                // Flag "1" fills the first class row and flag "2" the second. Other flags are
                // ignored, and if two entries share a flag the later one wins.
                if ("1".equals(item.getString("flag"))) {
                    banJiFragment.gradeView.setText(item.getString("coinRate") + "%");
                    banJiFragment.countView.setText(item.getString("className"));

                } else if ("2".equals(item.getString("flag"))) {
                    banJiFragment.classView.setText(item.getString("coinRate"));
                    banJiFragment.statusView.setText(item.getString("className"));
                }
            }
            // Only a list of exactly one class hides the second row. Any other size, including
            // zero, shows it.
            if (1 == classList.size()) {//隐藏第二条线和第二个班级
                banJiFragment.secondLayout.setVisibility(View.GONE);
            } else {
                banJiFragment.secondLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initOthers() {
        TextView leftButton = titleBar.leftButton;
        if(leftButton != null) {
            // The base title bar's left button may be absent. When present, it acts like the
            // system back key.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent and kept in contentView for later view lookups.
        contentView = LayoutInflater.from(this).inflate(R.layout
                .delied_tea_course_layout, null);
        return contentView;
    }

    /**
     * The page count follows the fragments list, while titles holds two entries indexed by
     * position, so the list must not grow past two.
     */
    public class TabPagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] titles = {"我的蜂值", "我的班级"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // inflater is an inherited field that initViewPager assigns before this adapter is
                // attached. A recycled tab view is reused as is.
                convertView = inflater.inflate(R.layout.tab_course_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            // Every tab gets the same background drawable.
            int dr = R.drawable.tea_course_tab_bg;
            textView.setBackgroundResource(dr);
            return textView;
        }
    }

    /**
     * Creates both fragments, fills the fragments list that the adapter reads, and styles the
     * indicator. It must run before onReview, which writes into these fragment instances.
     */
    public void initViewPager() {
        fengZhiFragment = TeaCourseFengZhiFragment.newInstance();
        banJiFragment = TeaCourseBanJiFragment.newInstance();
        inflater = LayoutInflater.from(getApplicationContext());
        fragments = new ArrayList<>();
        fragments.add(fengZhiFragment);
        fragments.add(banJiFragment);
        SViewPager viewPager = (SViewPager) findViewById(R.id.viewpager);
        indicatorBar = (com.shizhefei.view.indicator.ScrollIndicatorView) findViewById(R.id.indicator_bar);
        // The selected tab title uses the title-bar colour at size 16.8, and unselected titles use
        // the grey colour at size 14.
        indicatorBar.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(ResourcesCompat.getColor(getResources(), R.color.c_title_bar_bg_color, getTheme()), ResourcesCompat
                        .getColor(getResources(), R.color.c_999999, getTheme())).setSize(16.800001F, 14.0F));
        // The underline bar is 5 high and 120 wide, in the title-bar colour.
        com.shizhefei.view.indicator.slidebar.ColorBar color2 = new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(), ResourcesCompat.getColor
                (getResources(), R.color.c_title_bar_bg_color, getTheme()), 5);
        color2.setWidth(120);
        indicatorBar.setScrollBar(color2);
        indicator = new com.shizhefei.view.indicator.IndicatorViewPager(indicatorBar, viewPager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        indicator.setAdapter(adapter);
        viewPager.setCanScroll(true);
        // A limit of 2 keeps both pages attached, so the views onReview writes into are not
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.course_button:{
                // Opens the pending-items list for this course with isShow set to false.
                Intent intent = new Intent(activity, DaiBanListActivity.class);
                intent.putExtra("courseID", courseId);
                intent.putExtra("cwareID",cwareId);
                intent.putExtra("cwID", cwId);
                intent.putExtra("isShow", false);
                startActivity(intent);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //导航条状态还原
        AppPreferences.getInstance3().putString(SelectionConstants.popSelected, "");
        AppPreferences.getInstance3().putString(SelectionConstants.bottomSelected, "");
        TeaCourseNavHelper.setup(contentView, this);
    }
}
