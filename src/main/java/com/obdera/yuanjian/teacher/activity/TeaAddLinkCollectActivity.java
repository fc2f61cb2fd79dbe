/*
 * Runs a four-step picker for a shared link: course, chapter, knowledge point, then type, one
 * TeaAddLinkCollectFragment per ViewPager page. Each fragment's adapter holds a selectedItem, and
 * that field is the state the whole screen shares. A step's tab opens only when the step before it
 * has a selection. Chapters come from the chosen course's "chapterList", points from the chosen
 * chapter's "pointList", and types from courseFragment.typeList. submit() reads the IDs from all
 * four selections, adds the name, description and link passed in from the previous screen, and
 * hands them to LinkCollectPresenter, whose answer arrives in onSubmitResult.
 */
package com.obdera.yuanjian.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.util.AppManager;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.teacher.adapter.TeaAddLinkCollectViewPagerAdapter;
import com.obdera.yuanjian.teacher.fragment.TeaAddLinkCollectFragment;
import com.obdera.yuanjian.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LinkCollectView so the presenter created in onCreate can report the submit outcome
 * through onSubmitResult.
 */
public class TeaAddLinkCollectActivity extends ZSGXBaseActivity implements LinkCollectPresenter.LinkCollectView{
    TextView barTitle;
    TextView barLeft;
    TextView barRight;
    TextView tvQr;
    TextView tvFq;

    LinearLayout llKc;
    LinearLayout llZj;
    LinearLayout llZsd;
    LinearLayout llLb;
    LinearLayout llTab;
    /**
     * Page index matches step order: 0 course, 1 chapter, 2 point, 3 type, the same order the tabs
     * and fragments list use.
     */
    public CustomViewPager projectViewpager;
    private List<Fragment> fragments = new ArrayList<>();
    TeaAddLinkCollectViewPagerAdapter viewPagerAdapter;
    public TeaAddLinkCollectFragment courseFragment;
    public TeaAddLinkCollectFragment chapterFragment;
    public TeaAddLinkCollectFragment pointFragment;
    public TeaAddLinkCollectFragment typeFragment;
    LinkCollectPresenter presenter;
    private String courseId;
    private String cwareId;
    /**
     * Starts as llKc because page 0 is shown first; selectTab reads it, so it must be set before
     * any tab switch.
     */
    private LinearLayout currentTab;//当前选中的tab
    /**
     * These three values are read from the "mc", "ms" and "link" extras and passed unchanged to
     * submitLink, null if the extra was absent.
     */
    String collectName;
    String collectDesc;
    String collectLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_add_link_collect_tea);
            collectName = getIntent().getStringExtra("mc");
            collectDesc = getIntent().getStringExtra("ms");
            collectLink = getIntent().getStringExtra("link");

            findViewById(R.id.bar_left).setOnClickListener(this);
            barTitle = (TextView) findView(R.id.bar_title);
            barTitle.setText("资源库");
            barLeft = (TextView) findView(R.id.bar_left);
            barLeft.setOnClickListener(this);
            barRight = (TextView) findView(R.id.bar_right);
            barRight.setOnClickListener(this);
            barRight.setVisibility(View.VISIBLE);
            barRight.setText("提交");
            llTab = (LinearLayout) findView(R.id.ll_tab);
            currentTab = llKc = (LinearLayout) findView(R.id.ll_kc);
            llKc.setOnClickListener(this);
            llZj = (LinearLayout) findView(R.id.ll_zj);
            llZj.setOnClickListener(this);
            llZsd = (LinearLayout) findView(R.id.ll_zsd);
            llZsd.setOnClickListener(this);
            llLb = (LinearLayout) findView(R.id.ll_lb);
            llLb.setOnClickListener(this);
            tvQr = (TextView) findView(R.id.tv_qr);
            tvQr.setOnClickListener(this);
            tvFq = (TextView) findView(R.id.tv_fq);
            tvFq.setOnClickListener(this);
            projectViewpager = (CustomViewPager) findView(R.id.project_viewpager);
            // Each fragment gets its step as a string "0" to "3" plus this activity, and is added
            // in page order.
            courseFragment = TeaAddLinkCollectFragment.newInstance("0", this);
            fragments.add(courseFragment);
            chapterFragment = TeaAddLinkCollectFragment.newInstance("1", this);
            fragments.add(chapterFragment);
            pointFragment = TeaAddLinkCollectFragment.newInstance("2", this);
            fragments.add(pointFragment);
            typeFragment = TeaAddLinkCollectFragment.newInstance("3", this);
            fragments.add(typeFragment);
            viewPagerAdapter = new TeaAddLinkCollectViewPagerAdapter(getSupportFragmentManager(), fragments);
            projectViewpager.setAdapter(viewPagerAdapter);
            projectViewpager.setCurrentItem(0);
            // With only four pages, this limit keeps every fragment alive, so each adapter's
            // selectedItem survives moving between pages.
            projectViewpager.setOffscreenPageLimit(4);
            projectViewpager.setScanScroll(false);
            presenter = new LinkCollectPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the screen's own views.
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.bar_left:
                    onBackPressed();
                    break;
                // The course tab is always reachable; it reloads the adapter from courseList
                // without clearing the current selection.
                case R.id.ll_kc:
                    projectViewpager.setCurrentItem(0);
                    courseFragment.adapter.setData(courseFragment.courseList);
                    selectTab(llKc);
                    break;
                case R.id.ll_zj:
                    // Each later tab is gated on the step before it. For example, tapping the
                    // chapter tab with no course chosen only shows a toast, and the page stays
                    // put.
                    if (null == courseFragment.adapter.selectedItem) {
                        ToastUtil.show(context, "请选择课程");
                    } else {
                        projectViewpager.setCurrentItem(1);
                        // The chapter list is read fresh from the selected course each time, so it
                        // always matches the course chosen now.
                        com.alibaba.fastjson.JSONArray chapters = courseFragment.adapter.selectedItem.getJSONArray("chapterList");
                        chapterFragment.adapter.setData(chapters);
                        selectTab(llZj);
                    }
                    break;
                case R.id.ll_zsd:
                    if (null == chapterFragment.adapter.selectedItem) {
                        ToastUtil.show(context, "请选择章节");
                    } else {
                        projectViewpager.setCurrentItem(2);
                        com.alibaba.fastjson.JSONArray points = chapterFragment.adapter.selectedItem.getJSONArray("pointList");
                        pointFragment.adapter.setData(points);
                        selectTab(llZsd);
                    }

                    break;
                case R.id.ll_lb:
                    if (null == pointFragment.adapter.selectedItem) {
                        ToastUtil.show(context, "请选择知识点");
                    } else {
                        projectViewpager.setCurrentItem(3);
                        // Types do not depend on the chosen point; they always come from the list
                        // kept on courseFragment.
                        typeFragment.adapter.setData(courseFragment.typeList);
                        selectTab(llLb);
                    }
                    break;
                case R.id.tv_qr:
                    submit();
                    break;
                case R.id.tv_fq:
                    // Discarding asks AppManager to finish all activities and this one, then
                    // finishes this activity directly in case AppManager is unavailable.
                    if (null != AppManager.getInstance()) {
                        AppManager.getInstance().finishAllActivity();
                        AppManager.finishActivity((Context) TeaAddLinkCollectActivity.this);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     */
    public void submit() {
        try {
            // Checks run in step order, so the toast names the first step still missing a
            // selection.
            if (null == courseFragment.adapter.selectedItem) {
                ToastUtil.show(context, "请选择课程");
            } else if (null == chapterFragment.adapter.selectedItem) {
                ToastUtil.show(context, "请选择章节");
            } else if (null == pointFragment.adapter.selectedItem) {
                ToastUtil.show(context, "请选择知识点");
            } else if (null == typeFragment.adapter.selectedItem) {
                ToastUtil.show(context, "请选择类型");
            } else {
                // cwareId and courseId go into fields, not locals, because onSubmitResult later
                // puts them into the intent for the resource bank screen.
                cwareId = courseFragment.adapter.selectedItem.getString("CwareID");
                courseId = courseFragment.adapter.selectedItem.getString("courseID");
                String chapterId = chapterFragment.adapter.selectedItem.getString("chapterID");
                String knowledgeId = pointFragment.adapter.selectedItem.getString("pointID");
                String typeId = typeFragment.adapter.selectedItem.getString("typeID");
                presenter.submitLink(TeaAddLinkCollectActivity.this, chapterId, courseId, cwareId, knowledgeId, collectDesc, collectLink, collectName, typeId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a selection at a level, clears the selections below it and moves to the next page.
     * Level 0 resets chapter and point, level 1 resets point, and level 2 resets type. The type
     * selection is left as is when the course or chapter changes, and other levels do nothing.
     */
    public void onStepDone(int level) {
        if (level == 0) {
            com.alibaba.fastjson.JSONArray chapters = courseFragment.adapter.selectedItem.getJSONArray("chapterList");
            if (null != chapterFragment.adapter.selectedItem) {
                // The item that was chosen before gets "xz" set to "0" before the reference is
                // dropped, because the object still sits in its parent's list.
                chapterFragment.adapter.selectedItem.put("xz", "0");
                chapterFragment.adapter.selectedItem = null;
            }
            chapterFragment.adapter.setData(chapters);
            if (null != pointFragment.adapter.selectedItem) {
                pointFragment.adapter.selectedItem.put("xz", "0");
                pointFragment.adapter.selectedItem = null;
            }
            // The point page gets an empty array so points from a chapter chosen earlier are not
            // shown until a new chapter is chosen.
            pointFragment.adapter.setData(new com.alibaba.fastjson.JSONArray());
            selectTab(llZj);
            projectViewpager.setCurrentItem(1);
        } else if (1 == level) {//选择知识点
            if (null != pointFragment.adapter.selectedItem) {
                pointFragment.adapter.selectedItem.put("xz", "0");
                pointFragment.adapter.selectedItem = null;
            }
            com.alibaba.fastjson.JSONArray points = chapterFragment.adapter.selectedItem.getJSONArray("pointList");
            pointFragment.adapter.setData(points);
            selectTab(llZsd);
            projectViewpager.setCurrentItem(2);
        } else if (2 == level) {

            if (null != typeFragment.adapter.selectedItem) {
                typeFragment.adapter.selectedItem.put("xz", "0");
                typeFragment.adapter.selectedItem = null;
            }
            courseFragment.adapter.setData(courseFragment.typeList);
            selectTab(llLb);
            projectViewpager.setCurrentItem(3);
            typeFragment.adapter.setData(courseFragment.typeList);
        }
    }

    /**
     * Expects each tab layout to have a title TextView at child 0 and an indicator view at child
     * 1. The old tab is dimmed first and the new one highlighted after, so passing the current tab
     * leaves it highlighted.
     */
    private void selectTab(LinearLayout ll) {
        try {
            TextView currentTitle = (TextView) currentTab.getChildAt(0);
            currentTitle.setTextColor(getResources().getColor(R.color.c_4A4A4A));
            View currentLine = currentTab.getChildAt(1);
            currentLine.setVisibility(View.GONE);
            TextView newTitle = (TextView) ll.getChildAt(0);
            newTitle.setTextColor(getResources().getColor(R.color.greenyellow));
            View newLine = ll.getChildAt(1);
            newLine.setVisibility(View.VISIBLE);
            currentTab = ll;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmitResult(String response, String ex) {
        try {
            if (null != ex) {
                ToastUtil.show(context, ex);
            } else {
                com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSON.parseObject(response);
                if (null == result) {
                    ToastUtil.show(context, "请求数据为null");
                } else {
                    ToastUtil.show(context, result.getString("msg"));
                    String code = result.getString("code");
                    // Comparing from the literal also handles a missing "code"; any value other
                    // than "1" leaves the user on this screen.
                    if ("1".equals(code)) {
                        Intent intent = new Intent(context, ResourceAndActionBankAct.class);
                        intent.putExtra("bankType", "1");
                        intent.putExtra("courseID", courseId);
                        intent.putExtra("cwareID", cwareId);
                        intent.putExtra("cwName", "全部资源库");
                        // NEW_TASK is set so the resource bank starts in its own task before the
                        // collect screens are finished below.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (null != AppManager.getInstance()) {
                            AppManager.getInstance().finishAllActivity();
                            AppManager.finishActivity((Context) TeaAddLinkCollectActivity.this);
                        }
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
