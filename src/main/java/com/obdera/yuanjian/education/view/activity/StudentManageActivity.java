/*
 * Shows one class's students in an expandable list of groups where only one group stays open, lets
 * the user switch class from a popup, and opens StudentAddGroupActivity for the selected class.
 * initTitle loads the classes through ClassListLoader, selects the first and requests its groups.
 * A popup choice arrives in onItemClick, updates the selection and requests again.
 * loadStudentGroups refills groupList in place, the list the adapter from initData holds, so
 * notifyDataSetChanged redraws it. Every request joins disposables, which onDestroy disposes.
 */
package com.obdera.yuanjian.education.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.tool.ActivityCollector;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.picker.ClassListLoader;
import com.obdera.yuanjian.common.listener.GroupExpandListener;
import com.obdera.yuanjian.education.adapter.StudentManagerAdapter;
import com.obdera.yuanjian.education.bean.StudentClassInfo;
import com.obdera.yuanjian.education.bean.StudentManagerInfo;
import com.obdera.yuanjian.education.widget.NoScrollExpandableListView;
import com.obdera.yuanjian.education.widget.TopMiddlePopup;
import com.obdera.yuanjian.golessons.util.ListUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AdapterView.OnItemClickListener because the class popup is given this activity as its
 * item-click listener.
 */
public class StudentManageActivity extends MBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_right_btn)
    TextView rightBtnTv;
    @BindView(R.id.class_name_tv)
    TextView classNameTv;

    @BindView(R.id.view_rule_line)
    View ruleLineTv;

    @BindView(R.id.task_list_lv)
    NoScrollExpandableListView taskListLv;

    private CheckApiRepository studentApi = new CheckApiRepository();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The adapter is built over this same instance, so it must be changed in place with clear and
     * addAll, never reassigned, or the list would keep showing stale data.
     */
    private List<StudentManagerInfo.GroupListInfo> groupList = new ArrayList<>();
    /**
     * Replaced by the loader's list on each load. Popup positions in onItemClick index into it.
     */
    private List<StudentClassInfo.ClassListInfo> classList = new ArrayList<>();
    private StudentManagerAdapter adapter;
    private TopMiddlePopup classPopup;

    /**
     * Empty until the first class arrives. Together with selectedClassId it is passed to
     * StudentAddGroupActivity.
     */
    private String selectedClassName = "";

    private String selectedClassId = "";

    /**
     * Collapses every expanded group except groupPosition. It returns true only if each
     * collapseGroup call returned true, since &= keeps any false, and true when nothing needed
     * collapsing. Example: groups 0 and 2 open, groupPosition 2, so only group 0 collapses.
     */
    private boolean collapseOtherGroups(int groupPosition) {
        int groupCount = taskListLv.getExpandableListAdapter().getGroupCount();
        boolean collapsed = true;
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition && taskListLv.isGroupExpanded(i)) {
                collapsed &= taskListLv.collapseGroup(i);
            }
        }
        return collapsed;
    }

    /**
     * 请求班级学生分组数据
     */
    private void loadStudentGroups(String classID) {

        // Clears the previous class's groups before requesting, so a successful response is not
        // appended to them.
        if (ListUtils.isNotEmpty(groupList)) {
            groupList.clear();
        }
        LoadingDialog.showMessage(getInstance(), "加载中。。。");

        // addStudentToTask with only the class id filled in is the call that returns the group
        // data here. It runs on the IO scheduler and delivers on the main thread, so the callbacks
        // may touch views directly.
        io.reactivex.disposables.Disposable disposable = studentApi.addStudentToTask("", classID, "").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Dismissed before parsing so the dialog closes whichever branch follows.
                        LoadingDialog.dismissWithContext(getInstance());
                        String json = responseBody.string();
                        StudentManagerInfo studentManagerInfo = com.alibaba.fastjson.JSON.parseObject(json, StudentManagerInfo.class);

                        if (studentManagerInfo.isOk()) {
                            if(studentManagerInfo.getGroupList()!=null&&studentManagerInfo.getGroupList().size()>0){

                                // The loop stops at the first group with number -1 and a non-empty
                                // student list, so the right button shows when any group matches.
                                for(int i=0;i<studentManagerInfo.getGroupList().size();i++){
                                    if(-1 == studentManagerInfo.getGroupList().get(i).getGroupNo()&& ListUtils.isNotEmpty(studentManagerInfo.getGroupList().get(i).getStudentList())){
                                        rightBtnTv.setVisibility(View.VISIBLE);
                                        break;
                                    }else{
                                        // With no matching group, each pass sets GONE, so the
                                        // button ends hidden.
                                        rightBtnTv.setVisibility(View.GONE);
                                    }
                                }

                                groupList.addAll(studentManagerInfo.getGroupList());
                            }else{
                                ToastUtil.showToast(getInstance(), "暂无数据");
                            }
                        } else {
                            ToastUtil.showToast(getInstance(), studentManagerInfo.getMsg());
                        }
                        // Runs after every parsed response, so an empty or failed result shows an
                        // empty list because groupList was cleared earlier.
                        adapter.notifyDataSetChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        // The error text shown is the throwable's toString.
                        ToastUtil.showToast(getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_manage;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new StudentManagerAdapter(getInstance(), groupList);
        taskListLv.setAdapter(adapter);
        // Removes the built-in arrow; the adapter draws its own indicator, updated in
        // onGroupClick.
        taskListLv.setGroupIndicator(null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        taskListLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Read before the list toggles the group, so this is the state before the click.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                adapter.updateIndicator(groupPosition, isExpanded);
                return false; // 展开/折叠
            }
        });
        // The adapter reports each expansion here. Collapsing the rest keeps at most one group
        // open.
        adapter.setExpandListener(new GroupExpandListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                collapseOtherGroups(groupPosition);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ActivityCollector.addActivity(this);
        ClassListLoader.getInstance().loadClassList(getInstance(), studentApi, disposables, "", new ClassListLoader.ClassSelectListener() {
            @Override
            public void onClassesLoaded(List<StudentClassInfo.ClassListInfo> classes) {
                classList = classes;
                // classes must hold at least one entry; get(0) throws on an empty list.
                selectedClassName = classes.get(0).getClassName();
                selectedClassId = classes.get(0).getClassID();
                classNameTv.setText(selectedClassName);
                // Always requests the first class, so reloading through initTitle resets any
                // earlier popup choice.
                loadStudentGroups(classes.get(0).getClassID());
            }
        });
    }

    @OnClick({R.id.tv_right_btn, R.id.class_name_tv, R.id.tv_left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                Bundle bundle = new Bundle();
                // StudentAddGroupActivity receives the current selection under the keys className
                // and classID.
                bundle.putString("className", selectedClassName);
                bundle.putString("classID", selectedClassId);
                startActivityWithBundle(StudentAddGroupActivity.class, bundle, false);
                break;
            case R.id.class_name_tv:
                // A new popup is built from the current classList on each tap and shown under the
                // rule line view.
                classPopup = new TopMiddlePopup(getInstance(), this, classList);
                classPopup.show(ruleLineTv);
                break;
            default:
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending callbacks that would otherwise touch views after the activity is
        // gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // LoadingDialog keeps the dialog in a static field, so it is dismissed here in case a
        // request was still loading.
        if(LoadingDialog.dialog!=null){
            LoadingDialog.dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes classList, the list the popup was built from.
        String classID = classList.get(position).getClassID();
        String className = classList.get(position).getClassName();
        selectedClassName = className;
        selectedClassId = classID;
        classPopup.dismiss();
        classNameTv.setText(className);
        loadStudentGroups(classID);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running initTitle reloads classes and groups on return, for example after adding a
        // group, and resets the selection to the first class.
        initTitle();
    }




}
