/*
 * Shows a teacher's FAQ list for one course, paged through an XListView and filtered by class and
 * by answer status. initViews reads the course IDs from the intent and restores the class list
 * cached in AppPreferences; initOthers wires up the tabs, the list and the title bar. Every load
 * goes through loadFaqList to FaqPresenter, and the FaqListView methods showList, showError and
 * onDeleted take the results. These methods and the load triggers share startIndex, loadingMore,
 * the filter IDs and faqList, which is why a load-more that fails or returns nothing steps
 * startIndex back. A load runs on every resume, on pull-to-refresh, on load-more and after each
 * filter choice.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.common.popup.FilterPopup;
import com.obdera.yuanjian.faq.adapter.FaqListAdapter;
import com.obdera.yuanjian.faq.entity.FaqTeaObj;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.taskutil.VisibilityCountDownTimer;
import com.pritaren.websocketclient.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FaqTeaActivity extends BaseUIFragmentActivity implements FaqListView {
    /**
     * 1-based start of the current page. Load-more adds pageSize, so with the default size of 20
     * the second page starts at 21.
     */
    private int startIndex = 1;
    private int pageSize = 20;
    private XListView listView;
    private String cwareId;
    private String courseId;
    private List<FaqTeaObj> faqList = new ArrayList<>();
    FaqListAdapter adapter;
    /**
     * True only while a load-more request is pending. While it is set, showList appends instead of
     * replacing, and an empty result in showList or a failure in showError gives back the
     * startIndex step.
     */
    private boolean loadingMore = false;
    private View anchorView;
    private LinearLayout courseTipLayout;
    private String classId;
    private TextView classTab;
    /**
     * Type of the popup last built: -1 before any, 1 for the class filter, 2 for the status
     * filter. It also decides which tab a popup's click and dismiss handlers update.
     */
    private int filterType = -1;
    private TextView countView;
    private String courseName;
    /**
     * Paired with statusValues by index, so the first label is sent as "1".
     */
    private String[] statusLabels = {"已回答", "未回答", "我的收藏"};
    private String[] statusValues = {"1", "2", "3"};
    private String statusId;
    FaqPresenter presenter;
    private FilterPopup filterPopup;
    private LinearLayout emptyLayout;
    private TextView statusTab;
    List<LessonListBean.LessonDetail.ClassDetail> classList;// 所有班级数据
    private ArrayList<FilterPopup.FilterItem> filterItems;
    private String outCourseID;


    @Override
    protected void initViews() {
        courseName = getIntent().getStringExtra("cwName");
        courseId = getIntent().getStringExtra("cwID");
        cwareId = getIntent().getStringExtra("cwareID");
        // 自己班级id的数据
        String newSquenceList = AppPreferences.getInstance().getString("classList", null);
        // 还原班级数据
        if (!TextUtils.isEmpty(newSquenceList)) {
            // classList stays null when nothing is cached. In that case the class filter offers
            // only its all-classes item.
            classList = JSON.parseObject(newSquenceList,
                    new TypeReference<List<LessonListBean.LessonDetail.ClassDetail>>() {
                    });
        }
        // Set here, and cleared again by the title bar's back button and by onBackPressed.
        ModelApplication.appName = cwareId;
        if (!TextUtils.isEmpty(courseName)) {
            titleBar.setTitle("问答");
        }
        presenter = new FaqPresenter(this, activity);
        outCourseID = getIntent().getStringExtra("outCourseID");
        // An outCourseID pre-selects that class as the filter and, in initOthers, hides the course
        // tip.
        if (!TextUtils.isEmpty(outCourseID))
            classId = outCourseID;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOthers() {
        classTab = findViewById(R.id.class_tab);
        statusTab = findViewById(R.id.status_tab);
        countView = findViewById(R.id.tv_faq_count);
        courseTipLayout = findViewById(R.id.tv_course_tip_layout);
        emptyLayout = findViewById(R.id.list_empty);

        if (!TextUtils.isEmpty(outCourseID))
            courseTipLayout.setVisibility(View.GONE);
        else
            courseTipLayout.setVisibility(View.VISIBLE);

        anchorView = findViewById(R.id.filter_anchor);
        listView = findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        classTab.setOnClickListener(this);
        statusTab.setOnClickListener(this);
        // Load-more moves the window forward by pageSize and sets loadingMore. Refresh goes back
        // to the first page and leaves loadingMore false, so its result replaces the list.
        listView.setLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                startIndex += pageSize;
                loadFaqList();
            }

            @Override
            public void onRefresh() {
                startIndex = 1;
                loadFaqList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FaqTeaActivity.this, FaqTeaDetailActivity.class);
                Bundle bundle = new Bundle();
                // position - 1 maps the clicked row back into faqList, so the row at position 1
                // opens entry 0. Numeric fields become strings by concatenating "", so every extra
                // reaches the detail screen as a String.
                bundle.putString("faqID", faqList.get(position - 1).getFaqID() + "");
                bundle.putString("boardID", faqList.get(position - 1).getBoardID() + "");
                bundle.putString("topicID", faqList.get(position - 1).getTopicID() + "");
                bundle.putString("questionID", faqList.get(position - 1).getQuestionID());
                bundle.putString("personID", faqList.get(position - 1).getUserID() + "");
                bundle.putString("isAnswer", faqList.get(position - 1).getIsAnswer() + "");
                bundle.putString("faqFlag", faqList.get(position - 1).getFaqFlag() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Clears the shared appName and tempDirName before closing, as onBackPressed does.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelApplication.tempDirName = "";
                ModelApplication.appName = "";
                finish();
            }
        });
        titleBar.titleView.setOnClickListener(this);
    }

    @Override
    protected void initTitleIcon() {
        Drawable drawable = ScreenUtil.getResources().getDrawable(R.drawable.logo_navigation);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    private void loadFaqList() {
        // The loading dialog stays up until showList or showError dismisses it.
        LoadingDialog.showMessage(this, "加载中。。。");
        // The two middle arguments are the window bounds: with startIndex 21 the presenter gets
        // "21" and "41". A null classId or statusId is passed through as it is.
        presenter.showMessage(classId, cwareId, startIndex + "", (startIndex + pageSize) + "", statusId);
    }

    // 问答列表
    @Override
    public void showList(List<FaqTeaObj> list, String count, String toComment_count) {
        // With count "12" and toComment_count "3", the notice reads 共有12条问题，其中3条未回答.
        String notice = String.format("共有%1s条问题，其中%2s条未回答", count, toComment_count);
        countView.setText(notice);
        VisibilityCountDownTimer timer = new VisibilityCountDownTimer(2000, 1000, countView);
        timer.start();
        LoadingDialog.dismissWithContext(this);
        listView.stopLoad();
        // An empty load-more page steps startIndex back, for example from 21 to 1, so the next
        // load-more asks for the same window again. A first page or a refresh replaces faqList
        // with the new list.
        if (loadingMore) {
            if (list == null || list.size() == 0)
                startIndex = startIndex - pageSize;// 还原索引位置
            else
                faqList.addAll(list);
        } else {
            faqList = list;
        }
        loadingMore = false;

        // The adapter is built once, on the first result, and the list is moved to the top only
        // then. Later results only refresh the adapter's items.
        if (adapter == null) {
            adapter = new FaqListAdapter(getApplicationContext(), faqList, "Y");
            adapter.setListener(new FaqListAdapter.FaqActionListener() {
                @Override
                public void onCollectChanged(int type, int id, int value) {
                    presenter.deleteItem(type, id, value);
                }

                @Override
                public void onItemClick(FaqTeaObj faqItem) {
                    Intent intent = new Intent(FaqTeaActivity.this, FaqTeaPersonActivity.class);
                    intent.putExtra("obj", faqItem);
                    intent.putExtra("cwareID", cwareId);
                    intent.putExtra("cwName", courseName);
                    startActivity(intent);
                }
            });
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyLayout);
            listView.setSelection(Integer.parseInt("0"));// 设置位置
        } else {
            adapter.refreshItems(faqList);
        }
    }

    @Override
    public void showError(String message) {
        listView.stopLoad();
        // A failed load-more gives back its startIndex step. On any failure the shown list is
        // emptied and the message is shown as a toast.
        if (loadingMore) {
            startIndex = startIndex - pageSize;// 还原索引位置
            loadingMore = false;
        }
        faqList.clear();
        if (adapter != null) {
            adapter.refreshItems(faqList);
        }
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.show(activity, message);
    }

    @Override
    public void onDeleted(int value) {

        for (int i = 0; i < faqList.size(); i++) {
            if (faqList.get(i).getFaqID() == value) {
                if (faqList.get(i).getIsCollect() == 0) {
                    faqList.get(i).setIsCollect(1);
                    ToastUtil.show(FaqTeaActivity.this, "收藏成功");
                } else {
                    faqList.get(i).setIsCollect(0);
                    ToastUtil.show(FaqTeaActivity.this, "取消收藏成功");
                }
            }
        }
        adapter.refreshItems(faqList);
    }

    private void showFilterPopup(int type) {

        // A popup built for the other filter type is dropped, so a new one is made with this
        // type's items and selected ID.
        if (filterType != type) {
            // 如果现在显示的分类和选择的分类不一致，则重新创建弹窗
            filterPopup = null;
        }

        // A reused popup is dismissed if it is already showing. Otherwise it is shown again with
        // the current filter ID selected.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                // 点击已经打开的筛选项关闭弹窗
                filterPopup = null;
            } else {
                filterType = type;
                filterPopup.setSelectedId(getFilterId(type));
                filterPopup.showAsDropDown(anchorView);
            }
        }

        // Any null popup that reaches this point is rebuilt for type and shown below anchorView,
        // whether it was never built, dropped for a new type or just dismissed above.
        // buildFilterItems runs before filterType is updated, so it can still tell whether the
        // type changed.
        if (filterPopup == null) {
            filterItems = buildFilterItems(type);
            filterType = type;
            // 创建弹窗
            filterPopup = new FilterPopup(this, filterItems, getFilterId(type));
            filterPopup.setFilterItemClickListener(new FilterPopup.FilterItemClickListener() {
                @Override
                public void onFilterSelected(FilterPopup.FilterItem entity, int position) {
                    // Reads filterType at click time, which matches this popup because a type
                    // change drops the old one. The chosen ID becomes classId or statusId.
                    // startIndex is set to 0, so the request carries "0" and "20". Dismissing the
                    // popup then turns the tab's arrow back down.
                    switch (filterType) {
                        case 1:
                            classTab.setText(entity.getItemName());
                            classId = entity.getItemId();
                            break;
                        case 2:
                            statusTab.setText(entity.getItemName());
                            statusId = entity.getItemId();
                            break;
                    }
                    startIndex = 0;
                    loadFaqList();
                    filterPopup.dismiss();
                }
            });
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    switch (filterType) {
                        case 1:
                            setArrowDrawable(classTab, R.drawable.tea_arrow_down);
                            break;
                        case 2:
                            setArrowDrawable(statusTab, R.drawable.tea_arrow_down);
                            break;
                    }
                }
            });
            if (!filterPopup.isShowing()) {
                // 打开弹窗
                filterPopup.showAsDropDown(anchorView);
            }
        }

    }


    // 创建并生成弹窗展示数据列表
    private ArrayList<FilterPopup.FilterItem> buildFilterItems(int type) {
        // If the type matches the last built popup, the cached items are reused.
        if (filterType == type) {
            return filterItems;
        }

        //弹窗列表的List<FilterItem>的只包含实体中的itemName/itemId
        ArrayList<FilterPopup.FilterItem> items = new ArrayList<>();

        // Each list starts with an all item whose ID is "", so picking it sets the filter ID to ""
        // rather than null. With two cached classes, the class list holds three items.
        FilterPopup.FilterItem entity = new FilterPopup.FilterItem();
        entity.setItemId("");
        switch (type) {
            case 1:
                entity.setItemName("全部班级");
                items.add(entity);
                if (classList != null) {
                    for (int i = 0; i < classList.size(); i++) {
                        FilterPopup.FilterItem entity1 = new FilterPopup.FilterItem();
                        entity1.setItemId(classList.get(i).classID + "");
                        entity1.setItemName(classList.get(i).className);
                        items.add(entity1);
                    }
                }
                break;
            case 2:
                entity.setItemName("全部状态");
                items.add(entity);
                items.addAll(FilterPopup.buildItems(statusLabels, statusValues));
                break;


        }
        return items;
    }

    //创建点击弹窗筛选id
    private String getFilterId(int type) {
        // Returns null for any other type. It also returns null for a filter not yet chosen,
        // unless outCourseID preset classId.
        String id = null;
        switch (type) {
            case 1:
                id = classId;
                break;
            case 2:
                id = statusId;
                break;
        }
        return id;
    }


    private void setArrowDrawable(TextView textView, int iconResId) {
        // setCompoundDrawables uses the drawable's own bounds, so they are first set to its
        // minimum size. The arrow goes on the right, 5 dp from the text.
        Drawable arrowDrawable = ResourcesCompat.getDrawable(getResources(), iconResId, getTheme());
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5));
        textView.setCompoundDrawables(null, null, arrowDrawable, null);
    }


    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_faq_tea, null);
        TeaCourseNavHelper.setupTabs(view, this);
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ModelApplication.tempDirName = "";
        ModelApplication.appName = "";
    }

    @Override
    public void onClick(View v) {
        // Tapping the title shows the course name for one second and then restores 问答. Tapping
        // either tab points its arrow up before the popup opens.
        int id = v.getId();
        if (id == R.id.bar_title) {
            if (!TextUtils.isEmpty(courseName)) {
                titleBar.setTitle(courseName);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setTitle("问答");
                    }
                }, 1000);
            }
        } else if (id == R.id.class_tab) {
            setArrowDrawable((TextView) v, R.drawable.tea_arrow_up);
            showFilterPopup(1);
        } else if (id == R.id.status_tab) {
            setArrowDrawable((TextView) v, R.drawable.tea_arrow_up);
            showFilterPopup(2);
        }
    }

    @Override
    protected void onBarLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onLoaded();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from the first page on every resume, using the current filters.
        startIndex = 1;
        loadFaqList();
    }
}
