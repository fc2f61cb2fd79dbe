/*
 * Lets the user split one class's students into named groups and submit them. Groups live in
 * groupList, which the expandable list's adapter displays; dialogs add, rename and delete groups,
 * AddGroupMembersActivity picks a group's students and hands them back through onActivityResult to
 * the group recorded in selectedGroupPos, and adapter callbacks move a student between groups or
 * mark a leader. Saving checks that every group has students and a leader and that all students
 * are placed, converts groups to AddGroupListInfo, and posts them as JSON with classId. The
 * request's subscription sits in disposables, which onDestroy disposes.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.listener.GroupExpandListener;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.adapter.AddGroupManagerAdapter;
import com.obdera.yuanjian.education.adapter.DialogListAdapter;
import com.obdera.yuanjian.education.bean.AddGroupListInfo;
import com.obdera.yuanjian.education.bean.AddGroupTempInfo;
import com.obdera.yuanjian.education.widget.AddGroupDialog;
import com.obdera.yuanjian.education.widget.EditGroupDialog;
import com.obdera.yuanjian.education.widget.MoveGroupDialog;
import com.obdera.yuanjian.education.widget.NoScrollExpandableListView;
import com.obdera.yuanjian.exam.request.ListJsonUtil;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentAddGroupActivity extends MBaseActivity {
    // 班级名和班级id
    private String className;
    /**
     * Sent along with the submitted groups and forwarded to AddGroupMembersActivity under the same
     * key, "classID", it was read from.
     */
    private String classId;
    // 数据服务类
    private CheckApiRepository requestService = new CheckApiRepository();
    // 创建CompositeDisposable容器
    private CompositeDisposable disposables = new CompositeDisposable();
    // 分组适配器
    private AddGroupManagerAdapter groupAdapter;
    // 分组集合
    private List<AddGroupTempInfo.GroupListInfo> groupList = new ArrayList<>();
    // 该dialog为添加分组名称dialog
    private AddGroupDialog addGroupDialog;
    // 该dialog为编辑分组名称dialog
    private EditGroupDialog editGroupDialog;
    // 提交集合
    private List<AddGroupListInfo> submitList = new ArrayList<>();
    /**
     * Rebuilt each time the member picker opens as the union of every group's students, so the
     * picker learns who is already placed anywhere.
     */
    private List<AddGroupTempInfo.GroupListInfo.StudentListInfo> selectedStudents = new ArrayList<>();
    private ExitConfirmDialog deleteConfirmDialog;
    // 移动分组dialog
    private MoveGroupDialog moveGroupDialog;
    // 自增序列号
    private int groupCounter = 0;
    // 当前添加学生的分组位置
    private int selectedGroupPos = 0;


    @BindView(R.id.task_list_lv)
    NoScrollExpandableListView taskListLv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_add_group;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Assumes the launching intent carries extras; with none, getExtras returns null and the
        // next line throws. setTitle in initView relies on className having been read here.
        Bundle bundle = getInstance().getIntent().getExtras();
        className = bundle.getString("className");
        classId = bundle.getString("classID");
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置班级名称
        setTitle(className);
        // 显示右侧布局
        showRightButton(true, "保存");

    }

    /**
     * Dispatches on the clicked view's id. The add-group case opens a dialog whose confirm
     * callback appends a new group to groupList.
     */
    @OnClick({R.id.delete_icon, R.id.tv_left_btn, R.id.tv_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_group:// 添加分组按钮
                addGroupDialog = new AddGroupDialog(getInstance());
                addGroupDialog.show();
                addGroupDialog.setOnDialogClickListener(new AddGroupDialog.OnDialogClickListener() {
                    @Override
                    public void onAddCancel() {
                        addGroupDialog.dismiss();

                    }

                    @Override
                    public void onAddSure(String editText) {
                        // Empty input keeps the dialog open and shows a toast; only a non-empty
                        // name creates a group.
                        if (!TextUtils.isEmpty(editText)) {
                            AddGroupTempInfo.GroupListInfo group = new AddGroupTempInfo.GroupListInfo();
                            List<AddGroupTempInfo.GroupListInfo> tempGroupList = new ArrayList<>();
                            group.setGroupName(editText);
                            // Post-increment: the group takes the current counter value and the
                            // counter moves on, e.g. first group 0, second 1.
                            group.setGroupNo(groupCounter++);
                            tempGroupList.add(group);
                            groupList.addAll(tempGroupList);
                            // groupList is the list the adapter was built with in initData, so
                            // notifying the adapter is what makes the new group appear.
                            groupAdapter.notifyDataSetChanged();
                            addGroupDialog.dismiss();
                        } else {
                            ToastUtil.showToast(getInstance(), "请您输入分组名称");
                        }

                        LogUtils.logError("-->" + groupList.toString());

                    }
                });
                break;
            // 取消按钮
            case R.id.tv_left_btn:
                finish();
                break;
            // 保存按钮
            case R.id.tv_right_btn:
                // With no groups, nothing is validated or sent.
                if (ListUtils.isEmpty(groupList)) {
                    ToastUtil.showToast(getInstance(), "未添加分组");
                    return;

                }
                // submitList is reused across save attempts, so it is emptied before being rebuilt
                // below.
                if (ListUtils.isNotEmpty(submitList)) {
                    submitList.clear();
                }

                if (ListUtils.isNotEmpty(groupList)) {

                    // Sequence copies groupNo, so the submitted order follows creation numbering,
                    // including any gaps left by deletions.
                    for (AddGroupTempInfo.GroupListInfo groupInfo : groupList) {
                        groupInfo.setSequence(groupInfo.getGroupNo());
                    }

                }

                // 检查所有分组是否添加了学生以及是否设置了组长
                if (ListUtils.isNotEmpty(groupList)) {

                    // Validation stops at the first group with no students or no leader, and the
                    // toast names that group.
                    for (int i = 0; i < groupList.size(); i++) {
                        if (ListUtils.isEmpty(groupList.get(i).getStudentList())) {
                            ToastUtil.showToast(getInstance(), groupList.get(i).getGroupName() + "未添加学生");
                            return;

                        }
                        if (!ListUtils.isNotEmpty(groupList.get(i).getStudentList())) {

                            ToastUtil.showToast(getInstance(), groupList.get(i).getGroupName() + "未添加学生");
                            return;

                        }

                        // Scans for isGrouper == 1 and breaks at the first leader found; reaching
                        // the last student without one fails the save. E.g. flags 0,0,1 break at
                        // j=2, while flags 0,0 reach j=1 == size-1 and return.
                        for (int j = 0; j < groupList.get(i).getStudentList().size(); j++) {
                            if (1 == groupList.get(i).getStudentList().get(j).getIsGrouper()) {
                                break;
                            }
                            if (j == groupList.get(i).getStudentList().size() - 1) {
                                ToastUtil.showToast(getInstance(), groupList.get(i).getGroupName() + "组未设置组长");
                                return;

                            }

                        }

                    }

                }

                // The students placed across all groups must add up to
                // AddGroupMembersActivity.studentCount. E.g. groups of 3 and 4 against a count of
                // 8 block the save.
                int sum = 0;
                for (int i = 0; i < groupList.size(); i++) {
                    if (ListUtils.isNotEmpty(groupList.get(i).getStudentList())) {
                        sum += groupList.get(i).getStudentList().size();

                    }

                }

                if (sum != AddGroupMembersActivity.studentCount) {

                    ToastUtil.showToast(getInstance(), "还有未分组的学生！");
                    return;

                }

                // 循环添加分组内容到提交集合中
                if (!ListUtils.isNotEmpty(groupList)) {
                    return;

                }

                // Only the group name, sequence and each student's leader flag and stuID are
                // carried into the submit model.
                for (int i = 0; i < groupList.size(); i++) {
                    AddGroupListInfo ong = new AddGroupListInfo();
                    ong.setGroupName(groupList.get(i).getGroupName());
                    ong.setSequence(groupList.get(i).getSequence());
                    if (!ListUtils.isNotEmpty(groupList.get(i).getStudentList())) {
                        return;

                    }

                    List<AddGroupListInfo.StudentListInfo> onStuList = new ArrayList<>();
                    for (int j = 0; j < groupList.get(i).getStudentList().size(); j++) {
                        AddGroupListInfo.StudentListInfo stu = new AddGroupListInfo.StudentListInfo();
                        stu.setIsGrouper(groupList.get(i).getStudentList().get(j).getIsGrouper());
                        stu.setStuID(groupList.get(i).getStudentList().get(j).getStuID());
                        onStuList.add(stu);

                    }

                    ong.setStudentList(onStuList);
                    submitList.add(ong);

                }

                // 显示载入框
                LoadingDialog.showMessage(getInstance(), "加载中...");
                // The request runs on an io thread and its callbacks run on the main thread, where
                // toasts and finish must be called. The disposable is kept so onDestroy can cancel
                // a request that is still pending.
                Disposable disposable = requestService
                        .loadGroupInfo(ListJsonUtil.toJson(submitList), classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody)
                                    throws Exception {
                                // The loading dialog shown before the request is dismissed first
                                // on both the success and the error path.
                                LoadingDialog.dismissWithContext(getInstance());
                                String json =
                                        responseBody.string();
                                BaseJsonBean baseJsonBean =
                                        com.alibaba.fastjson.JSON.parseObject(json,
                                                BaseJsonBean.class);
                                // A response whose isOk is true closes the screen; the server's
                                // message is toasted in either case.
                                if (baseJsonBean.isOk()) {
                                    ToastUtil.showToast(getInstance(),
                                            baseJsonBean.getMsg());
                                    finish();

                                }

                                ToastUtil.showToast(getInstance(),
                                        baseJsonBean.getMsg());

                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable)
                                    throws Exception {
                                LoadingDialog.dismissWithContext(getInstance());

                                // On error the throwable's text is shown and the groups stay in
                                // memory, so the user can try saving again.
                                ToastUtil.showToast(getInstance(), throwable.toString());
                            }
                        });
                disposables.add(disposable);
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // 初始化groupAdapter
        groupAdapter =
                new AddGroupManagerAdapter(getInstance(), groupList);
        // initListener registers several listeners on groupAdapter, so the adapter must already
        // exist when initListener runs.
        taskListLv.setAdapter(groupAdapter);
        // Removes the list's built-in group indicator; group clicks instead call the adapter's
        // updateCheckIcon.
        taskListLv.setGroupIndicator(null);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // expandableListview点击事件

        taskListLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The expanded state is read before the list handles the click, so it is the state
                // before toggling. Returning false lets the list expand or collapse the group as
                // usual.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                groupAdapter.updateCheckIcon(groupPosition, isExpanded);
                return false;

            }

        });
        groupAdapter.setExpandListener(new GroupExpandListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                // Each expansion collapses every other expanded group, so at most one group stays
                // open.
                collapseOtherGroups(groupPosition);

            }

        });
        // 加号点击事件
        groupAdapter.setGroupMoreListener(new AddGroupManagerAdapter.OnGroupMoreClickListener() {
            @Override
            public void onGroupMoreClick(int position) {
                // 记录当前添加学生的分组位置
                selectedGroupPos = position;
                // The picker receives two lists: every student already in any group under
                // "mTempList", and this group's own students under "tempList". Each key is left
                // out when its list is empty.
                Intent intent =
                        new Intent(getInstance(), AddGroupMembersActivity.class);
                Bundle bundle = new Bundle();
                // Cleared first so students from an earlier opening are not counted twice.
                if (ListUtils.isNotEmpty(selectedStudents)) {
                    selectedStudents.clear();

                }

                for (int i = 0; i < groupList.size(); i++) {
                    List<AddGroupTempInfo.GroupListInfo.StudentListInfo> studentList =
                            new ArrayList<>();
                    if (ListUtils.isNotEmpty(groupList.get(i).getStudentList())) {
                        studentList.addAll(groupList.get(i).getStudentList());
                        selectedStudents.addAll(studentList);

                    }

                }

                if (ListUtils.isNotEmpty(selectedStudents)) {
                    bundle.putSerializable("mTempList",
                            (Serializable) selectedStudents);

                }

                List<AddGroupTempInfo.GroupListInfo.StudentListInfo> tempList =
                        groupList.get(position).getStudentList();
                if (ListUtils.isNotEmpty(tempList)) {
                    bundle.putSerializable("tempList", (Serializable) tempList);

                }

                bundle.putString("classID", classId);
                intent.putExtras(bundle);
                // Request code 200 is matched in onActivityResult, which expects result code 201
                // and the chosen students.
                startActivityForResult(intent, 200);

            }

        });
        // 删除分组事件监听
        groupAdapter.setGroupClickListener(new AddGroupManagerAdapter.OnGroupClickListener() {

            @Override
            public void onGroupClick(final int position) {
                deleteConfirmDialog = new ExitConfirmDialog(getInstance());
                deleteConfirmDialog.show();
                ExitConfirmDialog.ExitConfirmView contentView = deleteConfirmDialog.getContentView();
                contentView.messageView.setText("确认删除?");
                contentView.exitButton.setText("确认");
                deleteConfirmDialog.setExitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when the dialog opened; the group at that index is
                        // removed, and groupCounter goes back to 0 only once no group is left.
                        deleteConfirmDialog.dismiss();

                        // 删除分组
                        groupList.remove(position);

                        // 如果集合为空,全局自增长序列号为0
                        if (ListUtils.isEmpty(groupList)) {
                            groupCounter = 0;

                        }

                        // 刷新分组适配器
                        groupAdapter.notifyDataSetChanged();

                    }

                });

            }

        });
        // 添加分组的修改组名称
        groupAdapter.setGroupEditListener(new AddGroupManagerAdapter.OnGroupEditListener() {
            @Override
            public void onGroupEdit(String name, final int position) {
                // The current name becomes the hint. onSure writes whatever text the dialog passes
                // to the group at the captured position and refreshes the list.
                editGroupDialog = new EditGroupDialog(getInstance());
                editGroupDialog.setTextHint(name);
                editGroupDialog.setOnDialogClickListener(new EditGroupDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel() {
                        editGroupDialog.dismiss();

                    }

                    @Override
                    public void onSure(String name) {
                        // 添加修改后的组名称,然后刷新适配器界面

                        groupList.get(position).setGroupName(name);
                        groupAdapter.notifyDataSetChanged();
                        editGroupDialog.dismiss();

                    }

                });
                editGroupDialog.show();

            }

        });
        // 添加分组子条目中的"+"和"-"点击事件
        groupAdapter.setChildActionListener(new AddGroupManagerAdapter.OnChildActionListener() {
            @Override
            public void onChildAdd(final int groupPosition, final int studentPostion) {
                // The move dialog opens only when there are at least two groups; with one group,
                // tapping does nothing.
                if (groupList.size() > 1) {
                    // This anonymous subclass supplies the dialog body by inflating the group list
                    // and wiring it to the chosen student. The move itself happens when a group in
                    // that list is tapped.
                    moveGroupDialog = new MoveGroupDialog(getInstance()) {
                        @Override
                        protected View setDialogLayout() {
                            View view =
                                    View.inflate(getInstance(),
                                            R.layout.item_dialog_list_item, null);
                            ListView listView =
                                    view.findViewById(R.id.move_group_list);
                            setupMoveGroupList(listView, groupPosition,
                                    studentPostion);
                            return view;

                        }

                    };
                    moveGroupDialog.setOnDialogClickListener(new MoveGroupDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel() {
                            moveGroupDialog.dismiss();

                        }

                        @Override
                        public void onSure() {

                        }

                    });
                    moveGroupDialog.show();

                }

            }

            @Override
            public void onChildRemove(int groupPosition1, int studentPosition) {

                // Makes the student at studentPosition the only leader of its group: that student
                // gets isGrouper 1 and every other member 0. E.g. with three members and
                // studentPosition 1, the flags become 0,1,0.
                for (int i = 0; i < groupList.get(groupPosition1).getStudentList().size(); i++) {
                    if (i == studentPosition) {
                        groupList.get(groupPosition1).getStudentList().get(studentPosition).setIsGrouper(1);

                    } else {
                        groupList.get(groupPosition1).getStudentList().get(i).setIsGrouper(0);

                    }

                }

                groupAdapter.notifyDataSetChanged();

            }

        });

    }

    // 设置移动分组布局
    private void setupMoveGroupList(ListView view,
                                    final int groupPosition,
                                    final int childPostion) {
        // The list shows every group, the source group included.
        DialogListAdapter arrayAdapter =
                new DialogListAdapter(getInstance(), groupList);
        view.setAdapter(arrayAdapter);
        // 分组列表的条目点击事件
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AddGroupTempInfo.GroupListInfo group =
                        (AddGroupTempInfo.GroupListInfo) parent.getItemAtPosition(position);
                // The student is taken out of the source group before the target is searched. The
                // target is matched by groupNo rather than by position, so picking the source
                // group itself just moves the student to the end of its list.
                AddGroupTempInfo.GroupListInfo.StudentListInfo student =
                        groupList.get(groupPosition).getStudentList().get(childPostion);
                groupList.get(groupPosition).getStudentList().remove(childPostion);
                for (int i = 0; i < groupList.size(); i++) {
                    if (group.getGroupNo() == groupList.get(i).getGroupNo()) {
                        // 目标分组没有学生列表时新建列表
                        if (ListUtils.isNull(groupList.get(i).getStudentList())) {
                            // When ListUtils.isNull reports the target's student list, a new list
                            // holding just this student replaces it; otherwise the student is
                            // appended.
                            List<AddGroupTempInfo.GroupListInfo.StudentListInfo> studentList =
                                    new ArrayList<>();
                            studentList.add(student);
                            groupList.get(i).setStudentList(studentList);

                        } else {
                            groupList.get(i).getStudentList().add(student);

                        }

                    }

                }

                // After any move, every group's leader flags are reset to 0, so each group must
                // have a leader chosen again before a save can pass.
                for (int i = 0; i < groupList.size(); i++) {
                    if (ListUtils.isNotEmpty(groupList.get(i).getStudentList())) {
                        for (int j = 0; j < groupList.get(i).getStudentList().size(); j++) {
                            groupList.get(i).getStudentList().get(j).setIsGrouper(0);

                        }

                    }

                }

                groupAdapter.notifyDataSetChanged();
                moveGroupDialog.dismiss();

            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending save, so its callbacks never run against a destroyed
        // activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();

        }

        // LoadingDialog holds its dialog in a static field; dismissing it here keeps it from
        // outliving this activity.
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Only result 201 with a non-empty list applies. The returned list replaces,
                // rather than merges with, the students of the group at selectedGroupPos.
                if (201 == resultCode) {
                    List<AddGroupTempInfo.GroupListInfo.StudentListInfo> studentList =
                            (List<AddGroupTempInfo.GroupListInfo.StudentListInfo>) data.getSerializableExtra("add_student_list");
                    if (ListUtils.isNotEmpty(studentList)) {
                        groupList.get(selectedGroupPos)
                                .setStudentList(studentList);
                        groupAdapter.notifyDataSetChanged();

                    }

                }

                break;
            default:
                break;
        }

    }

    // 折叠其他父条目
    private boolean collapseOtherGroups(int clickGroupPosition) {
        // Counts groups through the list's adapter and returns true only if every collapseGroup
        // call returned true; the call in onGroupExpanded ignores the result.
        int groupCount =
                taskListLv.getExpandableListAdapter().getGroupCount();
        boolean isFoldSuccess = true;
        for (int i = 0; i < groupCount; i++) {
            if (i != clickGroupPosition && taskListLv.isGroupExpanded(i)) {
                isFoldSuccess &= taskListLv.collapseGroup(i);

            }

        }

        return isFoldSuccess;

    }

}
