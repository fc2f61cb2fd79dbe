/*
 * Shows the lesson-preparation list for one course in a fragment, with a filter bar for class and
 * preparation status. The class choices come from a JSON array stored in AppPreferences, and its
 * first entry supplies the default class name and id. Tapping a filter label opens a FilterPopup
 * in mode 1 (class) or mode 3 (status). Picking an item updates the label and the selected id,
 * then passes a new QueryParams to the fragment. filterPopup, popupMode and classItems together
 * decide whether an existing popup is reused or rebuilt. onRestart reloads the list.
 */
package com.obdera.yuanjian.ts.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.common.popup.FilterPopup;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.ts.fragment.TeaPrepareCourseListFragment;
import com.pritaren.websocketclient.R;

import java.util.ArrayList;

/**
 * 备课列表
 */
public class TeaPrepareCourseListActivity extends BaseUIFragmentActivity implements View.OnClickListener {
    private String courseId;
    private String cwareId;
    private String cwName;
    private String cwId;
    /**
     * Read in initData and shared with the fragment in initFragment. It stays null when nothing
     * was saved under "classList".
     */
    com.alibaba.fastjson.JSONArray classList;
    private TextView classTextView;
    private TextView statusTextView;
    private TeaPrepareCourseListFragment listFragment;

    private LinearLayout filterBar;
    private FilterPopup filterPopup;
    private ArrayList<FilterPopup.FilterItem> classItems ;
    private String selectedStatusId;
    private String selectedClassId;

    /**
     * Paired by index with statusIds: the first label maps to id "2" and the second to id "3".
     */
    private String[] classNames = {"已备课", "未备课"};
    private String[] statusIds = {"2", "3"};
    /**
     * The mode of the current or most recent popup. -1 means no popup has been built yet.
     */
    private int popupMode = -1;
    /**
     * Set when a class is picked, passed to updateQuery, then cleared, so a later status pick does
     * not report a class change.
     */
    private boolean classChanged = false;

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseID");
        cwareId = getIntent().getStringExtra("cwareID");
        cwName = getIntent().getStringExtra("cwName");
        cwId = getIntent().getStringExtra("cwID");
        // classList exists only if it was saved earlier. Without it the class filter shows no
        // items and no class falls back to a default.
        String val = AppPreferences.getInstance3().getString("classList", null);
        if(val != null) {
            classList = com.alibaba.fastjson.JSON.parseArray(val);
        }
        classTextView = (TextView) findViewById(R.id.class_name);
        if(classList != null) {
            // The first saved class is shown as the initial selection. No class id is stored until
            // a filter item is picked.
            classTextView.setText(classList.getJSONObject(0).getString("className"));
        }
        statusTextView = (TextView) findViewById(R.id.type_name);
        filterBar = (LinearLayout) findViewById(R.id.lesson_filter_bar);
        titleBar.setTitle("备课");
    }

    private String getSelectedId(int checkMode){
        // Mode 1 returns the chosen class id and mode 3 the chosen status id. Any other mode, or
        // no choice yet, gives null.
        String selectedId = null;
        switch (checkMode){
            case 1:{
                selectedId = selectedClassId;
                break;
            }
            case 3:{
                selectedId = selectedStatusId;
                break;
            }
            default:{
                break;
            }
        }
        return selectedId;
    }

    private ArrayList<FilterPopup.FilterItem> buildFilterItems(int checkMode){
        ArrayList<FilterPopup.FilterItem> resultList;
        // When the requested mode matches the last popup's mode, the cached list is returned and
        // not rebuilt.
        if(popupMode == checkMode){
            resultList = classItems;
        }else{
            resultList = new ArrayList<>();
            FilterPopup.FilterItem defItem = new FilterPopup.FilterItem();
            defItem.setId("");
            switch (checkMode){
                case 1:{
                    FilterPopup.FilterItem item;
                    // Class mode adds one item per stored class, with no "all" entry. A null
                    // classList gives an empty list.
                    for(int i = 0; classList != null && i < classList.size(); i++){
                        item = new FilterPopup.FilterItem();
                        com.alibaba.fastjson.JSONObject listNode = classList.getJSONObject(i);
                        item.setId(listNode.getString("classID"));
                        item.setName(listNode.getString("className"));
                        resultList.add(item);
                    }
                    break;
                }
                case 3:{
                    defItem.setName("全部状态");
                    // Status mode puts an item with an empty id first, followed by the two status
                    // items, so there are three items in all.
                    resultList.add(defItem);
                    resultList.addAll(FilterPopup.buildItems
                            (classNames, statusIds));
                    break;
                }
                default:{
                    break;
                }
            }
        }
        return resultList;
    }

    private void setArrowDrawable(TextView textView, int resId) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, getTheme());
        // setCompoundDrawables draws using the drawable's own bounds. Without this call the arrow
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void showFilterPopup(final int checkMode){
        //是否需要重新创建的实例判断
        if(popupMode != checkMode){
            filterPopup = null;
        }
        if(filterPopup != null){
            // A second tap on the same label dismisses the open popup and clears it. Control then
            // falls into the rebuild branch below.
            if(filterPopup.isShowing()){
                filterPopup.dismiss();
                filterPopup = null;
            }else{
                // A hidden popup of the same mode is reused. Only its selection is refreshed
                // before it is shown again.
                popupMode = checkMode;
                filterPopup.setSelectedId(getSelectedId(checkMode));
                filterPopup.showAsDropDown(filterBar);
            }
        }
        if(filterPopup == null){
            // The items are cached in classItems so that buildFilterItems can reuse them for the
            // same mode.
            classItems = buildFilterItems(checkMode);
            popupMode = checkMode;
            filterPopup = new FilterPopup(this, classItems, getSelectedId(checkMode));
            filterPopup.setOnItemClickListener(new FilterPopup.FilterItemClickListener() {
                @Override
                public void onItemClick(FilterPopup.FilterItem item, int position) {
                    LogUtil.log(">]MyTaskActivity onItemClick");
                    // popupMode is read when the item is clicked, which matches this popup's mode
                    // because a mode switch always builds a new popup.
                    switch (popupMode){
                        case 1:{
                            classTextView.setText(item.getName());
                            selectedClassId = item.getId();
                            listFragment.schoolId = selectedClassId;
                            classChanged = true;
                            break;
                        }
                        case 3:{
                            statusTextView.setText(item.getName());
                            selectedStatusId = item.getId();
                            break;
                        }
                        default:{
                            break;
                        }
                    }

                    TeaPrepareCourseListFragment.QueryParams params = new TeaPrepareCourseListFragment
                            .QueryParams();

                    // If no class has been picked yet, the first stored class is used. With no
                    // stored classes, the id stays empty.
                    if(TextUtils.isEmpty(selectedClassId)){
                        if(classList != null){
                            selectedClassId = classList.getJSONObject(0).getString("classID");
                        }
                    }
                    params.setClassId(selectedClassId);
                    params.setType(selectedStatusId);

                    // The class id is sent as the keyword only when the pick came from the class
                    // popup. A status pick sends an empty keyword.
                    if(popupMode == 1){
                        params.setKeyword(selectedClassId);
                    }else{
                        params.setKeyword("");
                    }

                    listFragment.updateQuery(params, classChanged);
                    classChanged = false;
                    filterPopup.dismiss();
                }
            });

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the plain arrow on whichever label opened this popup; onClick had
                    // switched it to the pressed arrow.
                    switch (popupMode){
                        case 1:{
                            setArrowDrawable(classTextView, R.drawable.icon_course_drop_down);
                            break;
                        }
                        case 3:{
                            setArrowDrawable(statusTextView, R.drawable.icon_course_drop_down);
                            break;
                        }
                        default:{
                            break;
                        }
                    }
                }
            });
        }
        // Covers a newly built popup. A reused one is already showing by this point.
        if(!filterPopup.isShowing()) {
            filterPopup.showAsDropDown(filterBar);
        }
    }

    @Override
    protected void initFragment() {
        // The fragment receives the class list and ids as fields before it is attached, so
        // initData must already have read them.
        listFragment = TeaPrepareCourseListFragment.newInstance();
        listFragment.classList = classList;
        listFragment.courseId = this.courseId;
        listFragment.cwareId = this.cwareId;
        listFragment.courseName = this.cwName;
        listFragment.cwId = this.cwId;
        replaceFragment(R.id.course_frag, listFragment);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initOthers() {
        classTextView.setOnClickListener(this);
        statusTextView.setOnClickListener(this);
        titleBar.titleView.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout
                .delied_prepare_course_list_layout, null);
        // The navigation helper is set up on the freshly inflated layout before it becomes the
        // content view.
        TeaCourseNavHelper.setup(view, this);
        return view;
    }

    @Override
    protected void onBarLeftClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_name:{
                setArrowDrawable((TextView) view, R.drawable.icon_course_drop_down_pressed);
                showFilterPopup(1);
                break;
            }
            case R.id.type_name:{
                setArrowDrawable((TextView) view, R.drawable.icon_course_drop_down_pressed);
                showFilterPopup(3);
                break;
            }
            case R.id.bar_title:{
                // Tapping the title shows the course name for 1000 ms, then the fixed title
                // returns.
                titleBar.setTitle(cwName);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setTitle("备课");
                    }
                }, 1000);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * 返回页面时，刷新当前备课列表
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the lessons whenever the activity comes back from being stopped, such as after
        // returning from another page.
        if (listFragment != null) {
            listFragment.refreshLessons();
        }
    }
}
