/*
 * Shows the student groups of a selected class in an expandable list, collects one score per
 * group, and submits all scores together. initTitle loads the classes, selects the first, and
 * calls loadScores. Picking another class in TopMiddlePopup reaches onItemClick, which reloads.
 * loadScores empties groupList and scoreList in place and refills them in the same order, one
 * GroupAddScoreTempInfo per group. That is why the adapter's position in the score callback
 * indexes both lists. The right button refuses to submit while any score is blank. Every request's
 * Disposable goes into one CompositeDisposable, which onDestroy disposes.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.tool.ActivityCollector;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.picker.ClassListLoader;
import com.obdera.yuanjian.common.listener.GroupExpandListener;
import com.obdera.yuanjian.education.adapter.AwardAdapter;
import com.obdera.yuanjian.education.bean.GroupAddScoreTempInfo;
import com.obdera.yuanjian.education.bean.StudentClassInfo;
import com.obdera.yuanjian.education.bean.StudentManagerInfo;
import com.obdera.yuanjian.education.widget.NoScrollExpandableListView;
import com.obdera.yuanjian.education.widget.TopMiddlePopup;
import com.obdera.yuanjian.exam.request.ListJsonUtil;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemClickListener so the activity itself can be handed to TopMiddlePopup. The
 * position it receives indexes classList.
 */
public class AwardActivity extends MBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.task_list_lv)
    NoScrollExpandableListView taskListLv;
    @BindView(R.id.class_name_tv)
    TextView classNameTv;
    @BindView(R.id.rule_line_tv)
    View ruleLineTv;
    @BindView(R.id.tv_right_btn)
    TextView rightBtnTv;
    /**
     * Built in initData over groupList itself. loadScores must mutate that list in place and never
     * reassign it, or the adapter would keep showing the old instance.
     */
    private AwardAdapter adapter;
    private CheckApiRepository requestApi;
    private CompositeDisposable disposables;
    private TopMiddlePopup popup;
    private List<StudentManagerInfo.GroupListInfo> groupList;
    /**
     * Unlike the other lists, this one is replaced wholesale by the list the class loader
     * delivers.
     */
    private List<StudentClassInfo.ClassListInfo> classList;
    /**
     * Kept parallel to groupList: entry i carries the score for group i, and it is what gets
     * serialized on submit.
     */
    private List<GroupAddScoreTempInfo> scoreList;//已评分list
    /**
     * className and classId start empty and are updated together whenever a class is selected,
     * first by the loader callback and later by the popup.
     */
    private String className;
    private String classId;

    /**
     * Creates every collection and the repository up front, so listeners and callbacks firing
     * later never meet a null field.
     */
    public AwardActivity() {
        groupList = new ArrayList<StudentManagerInfo.GroupListInfo>();
        classList = new ArrayList<StudentClassInfo.ClassListInfo>();
        scoreList = new ArrayList<GroupAddScoreTempInfo>();
        requestApi = new CheckApiRepository();
        disposables = new CompositeDisposable();
        className = "";
        classId = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new AwardAdapter(getInstance(), groupList);
        taskListLv.setAdapter(adapter);
        // Removes the list's built-in arrow. The adapter draws its own through setIndicatorState.
        taskListLv.setGroupIndicator(null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        taskListLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //通过isGroupExpanded()方法判断组item是否是展开状态
                boolean isExpand = parent.isGroupExpanded(groupPosition);
                adapter.setIndicatorState(groupPosition, isExpand);//实时改变箭头状态的方法;
                return false;
            }
        });

        //互斥展开折叠
        adapter.setExpandListener(new GroupExpandListener() {
            @Override
            public void onGroupExpanded(int i) {
                // Collapsing every other group on each expand keeps at most one group open at a
                // time.
                collapseOtherGroups(i);
            }
        });

        //接收来自适配器的已评分数据
        adapter.setScoreListener(new AwardAdapter.ScoreChangeListener() {
            @Override
            public void onScoreChanged(String score, int position) {
                // position comes from the adapter and is used on both lists. This only holds while
                // scoreList and groupList have equal size and order, as loadScores builds them.
                scoreList.get(position).setScore(String.valueOf(score));
                // The score is also copied onto the group entry that the adapter displays.
                groupList.get(position).setTempScore(score);
            }
        });
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        ActivityCollector.addActivity(this);
        // The callback takes the first class as the default selection and expects a non-empty
        // list, since it reads index 0.
        ClassListLoader.getInstance().loadClassList(getInstance(), requestApi, disposables, "", new ClassListLoader.ClassSelectListener() {
            @Override
            public void onClassesLoaded(List<StudentClassInfo.ClassListInfo> list) {
                classList = list;
                className = classList.get(0).getClassName();
                classId = classList.get(0).getClassID();
                classNameTv.setText(className);
                loadScores(classList.get(0).getClassID());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @OnClick({R.id.class_name_tv, R.id.tv_left_btn, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_name_tv:
                // A new popup is built on every tap from the current classList. Passing this makes
                // onItemClick the handler for its rows.
                popup = new TopMiddlePopup(getInstance(), this, classList);
                popup.show(ruleLineTv);
                break;
            case R.id.tv_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                // Checks groups in order and stops at the first blank score, without sending a
                // request. For example, scores "90" and "" for groups "1" and "2" produce the
                // toast 第2组还未评分. An empty scoreList skips the check and is submitted as is.
                if (ListUtils.isNotEmpty(scoreList)) {
                    for (int i = 0; i < scoreList.size(); i++) {
                        if (StringUtil.isBlank(scoreList.get(i).getScore())) {
                            ToastUtil.showToast(getInstance(), "第" + scoreList.get(i).getGroupName() + "组还未评分");
                            return;
                        }
                    }
                }
                // The request runs on the io scheduler and its result is handled on the main
                // thread, so the toasts and finish() run on the UI thread.
                Disposable disposable = requestApi.submitGroupScore(ModelApplication.imagePath, ModelApplication.zipPath, ListJsonUtil.toJson(scoreList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                BaseJsonBean jsonBean = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                                if (jsonBean.isOk()) {
                                    ToastUtil.showToast(getInstance(), jsonBean.getMsg());
                                    // The screen closes only when the server reports success.
                                    // Otherwise its message is shown and the entered scores stay.
                                    finish();
                                } else ToastUtil.showToast(getInstance(), jsonBean.getMsg());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showToast(getInstance(), throwable.toString());

                            }
                        });
                // Registering the subscription lets onDestroy cancel a submission still in flight.
                disposables.add(disposable);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != disposables) {
            if (!disposables.isDisposed())
                disposables.dispose();
        }
        // LoadingDialog.dialog is a shared static field. It is dismissed here so a pending load
        // cannot leave it showing after the screen is gone.
        if (null != LoadingDialog.dialog) {
            LoadingDialog.dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same classList that was passed to the popup when it was created.
        String cid = classList.get(position).getClassID();
        String clsName = classList.get(position).getClassName();
        className = clsName;
        classId = cid;
        // popup is non-null here, because only the popup's rows invoke this method.
        popup.dismiss();
        classNameTv.setText(clsName);
        loadScores(cid);
    }

    private void loadScores(String classID) {
        // Both lists are cleared before the request, so a failed load leaves an empty list and not
        // the previous class's groups.
        if (ListUtils.isNotEmpty(groupList)) {
            groupList.clear();

        }
        if (ListUtils.isNotEmpty(scoreList)) {
            scoreList.clear();
        }
        LoadingDialog.showMessage(getInstance(), "正在加载中...");
        Disposable disposable = requestApi.addStudentToTask(ModelApplication.zipPath, classID, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The loading dialog is closed first in both the success and error
                        // consumers, so no outcome leaves it open.
                        LoadingDialog.dismissWithContext(getInstance());
                        StudentManagerInfo studentManagerInfo = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), StudentManagerInfo.class);
                        if (studentManagerInfo.isOk()) {
                            // The submit button is shown only when the response carries no extra
                            // group scores, whether the list is empty or null. Otherwise it is
                            // hidden.
                            if (ListUtils.isEmpty(studentManagerInfo.getExtraGroupScore()) || ListUtils.isNull(studentManagerInfo.getExtraGroupScore())) {
                                rightBtnTv.setVisibility(View.VISIBLE);
                            } else {
                                rightBtnTv.setVisibility(View.GONE);
                            }
                            if (ListUtils.isNotEmpty(studentManagerInfo.getGroupList())) {
                                groupList.addAll(studentManagerInfo.getGroupList());
                                for (StudentManagerInfo.GroupListInfo groupListInfo : groupList) {
                                    // Each group gets a fresh entry with an empty score plus its
                                    // number and name. The empty score is what the submit check
                                    // detects as not yet scored.
                                    GroupAddScoreTempInfo groupAddScoreTempInfo = new GroupAddScoreTempInfo();
                                    groupAddScoreTempInfo.setScore("");
                                    groupAddScoreTempInfo.setGroupNo(groupListInfo.getGroupNo());
                                    groupAddScoreTempInfo.setGroupName(groupListInfo.getGroupName());
                                    scoreList.add(groupAddScoreTempInfo);
                                }
                            } else ToastUtil.showToast(getInstance(), "暂无数据");
                        } else ToastUtil.showToast(getInstance(), studentManagerInfo.getMsg());
                        // Notifying after every branch refreshes the list even when it was just
                        // cleared and nothing was added.
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Collapses every expanded group except curGroupIndex and returns the AND of the collapse
     * results. For example, with four groups where 1 is open and 3 is being expanded, only group 1
     * is collapsed. The caller ignores the returned flag.
     */
    private boolean collapseOtherGroups(int curGroupIndex) {
        int groupCount = taskListLv.getExpandableListAdapter().getGroupCount();
        boolean flag = true;
        for (int i = 0; i < groupCount; i++) {
            if (i != curGroupIndex) {
                if (taskListLv.isGroupExpanded(i)) {
                    flag &= taskListLv.collapseGroup(i);
                }
            }
        }
        return flag;
    }
}
