/*
 * Shows a student's score summary for one course. It has two PositionFragment pages (coins and
 * coin rate) behind a tab indicator, a list of per-category stats, and a HomeEntryView.
 * beforeInitView copies the ids from the arguments, and loadData builds the pager and an empty
 * list adapter before requesting the course data. onCourseWare parses the reply into one
 * CourseInfoBen shared by the adapter and both pages, appends five category beans to the list, and
 * writes HTML text into the pages' views. The pager must exist before the reply arrives, because
 * the callback writes into coinFragment and rateFragment.
 */
package com.obdera.yuanjian.ts.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.CourseInfoBen;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.ts.adapter.CourseStatAdapter;
import com.obdera.yuanjian.ts.fragment.PositionFragment;
import com.obdera.yuanjian.widget.HomeEntryView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class StuMarkInfoFragment extends BaseFragment implements CourseWareRequest.CourseWareCallback {

    /**
     * Created from the host activity in beforeInitView and used by TabPagerAdapter to inflate tab
     * views.
     */
    protected LayoutInflater inflater;

    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.view_pager)
    SViewPager viewPager;
    @BindView(R.id.lv_stu_tab)
    ListView lv_list;
    @BindView(R.id.pager_indicator)
    Indicator indicator;
    private IndicatorViewPager indicatorHelper;

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    List<Fragment> fragments;
    PositionFragment coinFragment;
    PositionFragment rateFragment;
    CourseStatAdapter adapter;

    /**
     * Filled from the fragment arguments in beforeInitView; courseName serves as the title text.
     */
    String cwId, courseId, courseName, cwareId;
    CourseWareRequest presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stu_mark_info_layout;
    }

    @Override
    protected void beforeInitView() {
        inflater = LayoutInflater.from(getHostActivity());
        cwId = getArguments().getString("cwID");
        cwareId = getArguments().getString("cwareID");
        courseId = getArguments().getString("courseID");
        courseName = getArguments().getString("courseName");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Built first so that both page fragments exist before onCourseWare assigns their data.
        initViewPager();
        adapter = new CourseStatAdapter(getHostActivity());
        lv_list.setAdapter(adapter);
        // Sizes the list to its still-empty content; onCourseWare repeats this once items have
        // been added.
        ResourceOpenHelper.adjustListViewHeight(lv_list);
        adapter.notifyDataSetChanged();
        HomeEntryView entryView = new HomeEntryView(getAppContext());
        ll_null.addView(entryView.rootView);
        presenter = new CourseWareRequest();
        LoadingDialog.showMessage(getHostActivity(),
                "加载中。。。");
        // The reply comes back to onCourseWare, which dismisses the dialog shown just above.
        presenter.requestCourseWare(cwId, cwareId, this);
    }

    @Override
    protected String getTitleText() {
        return courseName;
    }

    public void initViewPager() {
        // Page 1 is the coin view and page 2 is the rate view. The ids are assigned straight to
        // public fields on each page rather than passed as arguments.
        coinFragment = PositionFragment.newInstance(1);
        coinFragment.cwareId = cwareId;
        coinFragment.cwId = cwId;
        coinFragment.courseId = courseId;
        rateFragment = PositionFragment.newInstance(2);
        rateFragment.cwareId = cwareId;
        rateFragment.cwId = cwId;
        rateFragment.courseId = courseId;
        fragments = new ArrayList<>();
        fragments.add(coinFragment);
        fragments.add(rateFragment);
        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);
        // With exactly two pages, a limit of 2 keeps both pages alive once created, so neither
        // page's views are torn down while the user swipes.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * The tab count and pages come from the fragments list, and every tab is the same inflated
     * layout with no content set per position.
     */
    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            // A recycled convertView is returned as is; a new one is inflated only on the first
            // call. attachToRoot is false because the indicator adds the view itself.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tab_top_layout,
                        container, false);
            }
            return convertView;
        }
    }


    @Override
    public void onCourseWare(String result, String error) {
        LoadingDialog.dismissWithContext(getHostActivity());
        // Any exception thrown while parsing or filling views is caught and printed, so the update
        // simply stops at the point where it failed.
        try {
            if (error != null) {
                ToastUtil.showToast(getHostActivity(), error);
            } else {
                JSONObject root = JSON.parseObject(result);
                if (!"1".equals(root.getString("code"))) {
                    ToastUtil.showToast(
                            getHostActivity(),
                            root.getString("msg"));
                } else {
                    // The whole root is turned back into a JSON string and parsed again as one
                    // CourseInfoBen. The adapter and both pages share that one bean.
                    CourseInfoBen courseInfo = JSON.parseObject(root.toJSONString(),
                            new TypeReference<CourseInfoBen>() {
                            });
                    adapter.courseInfo = courseInfo;
                    coinFragment.courseInfo = courseInfo;
                    rateFragment.courseInfo = courseInfo;
                    // Five sub-objects each become a bean tagged with a data type and appended in
                    // this order: viewCourseMap as "kk", doexercisesMap as "zt", attendMap as
                    // "cq", classActivityMap as "kthd" and attendtaskMap as "rw". The list shows
                    // them in that order, and because they are appended, each successful reply
                    // adds five rows.
                    CourseInfoBen kkCourseInfo = JSON.parseObject(
                            root.getString("viewCourseMap"),
                            new TypeReference<CourseInfoBen>() {
                            });
                    kkCourseInfo.setDataType("kk");
                    adapter.items.add(kkCourseInfo);
                    CourseInfoBen ztCourseInfo = JSON.parseObject(
                            root.getString("doexercisesMap"),
                            new TypeReference<CourseInfoBen>() {
                            });
                    ztCourseInfo.setDataType("zt");
                    adapter.items.add(ztCourseInfo);
                    CourseInfoBen cqCourseInfo = JSON.parseObject(root.getString("attendMap"),
                            new TypeReference<CourseInfoBen>() {
                            });
                    cqCourseInfo.setDataType("cq");
                    adapter.items.add(cqCourseInfo);
                    CourseInfoBen activityCourseInfo = JSON.parseObject(
                            root.getString("classActivityMap"),
                            new TypeReference<CourseInfoBen>() {
                            });
                    activityCourseInfo.setDataType("kthd");
                    adapter.items.add(activityCourseInfo);
                    CourseInfoBen rwCourseInfo = JSON.parseObject(
                            root.getString("attendtaskMap"),
                            new TypeReference<CourseInfoBen>() {
                            });
                    rwCourseInfo.setDataType("rw");
                    adapter.items.add(rwCourseInfo);
                    // The list height is recomputed now that rows exist, then the adapter is told
                    // to redraw.
                    ResourceOpenHelper.adjustListViewHeight(lv_list);
                    adapter.notifyDataSetChanged();
                    // These writes need the pages' courseNameView and teacherView to exist
                    // already; if a page's view is not yet created, the exception is caught above.
                    Spanned html = Html.fromHtml(
                            "<font color=\"#FFFFFF\">" + courseInfo.getMyCoins() + "</font>" + "<br/>" +
                                    "<font color=\"#FFFFFF\">" + "我的金豆" + "</font>");
                    coinFragment.courseNameView.setText(html);
                    // The rank reads as position over user count; for example, position 3 of 40
                    // students shows "班级排名3/40".
                    coinFragment.teacherView.setText("班级排名" + courseInfo.getPosition() + "/" + courseInfo.getUserCnt());
                    // The rate gets a "%" appended, so a rate of 85 shows "85%" above the label.
                    Spanned html2 = Html.fromHtml(
                            "<font color=\"#FFFFFF\">" + courseInfo.getTotalCoinsRate() + "%" + "</font>" + "<br/>" +
                                    "<font color=\"#FFFFFF\">" + "金豆获得率" + "</font>");
                    rateFragment.courseNameView.setText(html2);
                    // One line gives the course-wide average rate and the number of students ahead
                    // of this one, with the numbers tinted differently from the text.
                    Spanned html3 = Html.fromHtml(
                            "<font color=\"#666666\">" + "同课程下的学生平均金豆获得率" + "</font>"
                                    + "<font color=\"#FFABA9\">" + courseInfo.getAllStudentGetRate() + "%</font>" + "," +
                                    "<font color=\"#666666\">" + "有" + "</font>" + "<font color=\"#FFABA9\">" + courseInfo.getPassSomeOne() + "</font>" + "<font color=\"#666666\">" + "人超过了你" + "</font>");
                    rateFragment.teacherView.setText(html3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
