/*
 * Lets the user pick students of a class to add to a group and hands the picks back to the caller.
 * initParams reads the class ID, the caller's tempList and the existing members (mTempList) from
 * the intent extras. initTitle starts the first load, and Enter in the search box reloads with a
 * keyword. Tapping a row toggles it in selectedStudents. The back button returns tempList followed
 * by the new picks under add_student_list, with result code 201.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.education.adapter.ChooseGroupMembersAdapter;
import com.obdera.yuanjian.education.bean.AddGroupTempInfo;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddGroupMembersActivity extends MBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.searchInputEt)
    EditText searchInputEt;

    @BindView(R.id.recyclerViewRv)
    RecyclerView recyclerViewRv;

    @BindView(R.id.searchDeleteIv)
    ImageView searchDeleteIv;

    private CheckApiRepository educationApi = new CheckApiRepository();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable(); // RXjava管理类
    private String classId;
    private boolean allSelected = false;
    /**
     * Static, so it outlives the instance; it is set before existing members are filtered out, so
     * it includes them.
     */
    public static int studentCount;
    /**
     * Backs the adapter built in initData; each load clears and refills this same list rather than
     * replacing it, so notifyDataSetChanged shows the new rows.
     */
    private List<AddGroupTempInfo.GroupListInfo.StudentListInfo> studentList = new ArrayList<>();
    private ChooseGroupMembersAdapter memberAdapter;
    /**
     * Picks made on this screen, returned after tempList on back.
     */
    private List<AddGroupTempInfo.GroupListInfo.StudentListInfo> selectedStudents = new ArrayList<>();
    /**
     * Members already in the group, from the mTempList extra; each load filters them out.
     */
    private List<AddGroupTempInfo.GroupListInfo.StudentListInfo> existingList;
    /**
     * The caller's list from the tempList extra, returned first with isGrouper reset to 0.
     */
    private List<AddGroupTempInfo.GroupListInfo.StudentListInfo> tempList;

    // 搜索
    private void doSearch() {
        // Empty or all-whitespace input only shows a toast; otherwise the trimmed text becomes the
        // search keyword.
        String content = searchInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getInstance(), "输入框为空，请输入");
        } else {
            searchMembers(content);
        }
    }

    private void searchMembers(String content) {
        loadGroupMembers(classId, content);
    }

    //获取小组成员
    private void loadGroupMembers(String classID, String keyword) {
        // Rows are cleared before the request, so a failed or empty reply leaves the list empty;
        // both callbacks therefore call notifyDataSetChanged.
        if (ListUtils.isNotEmpty(studentList)) {
            studentList.clear();
        }
        LoadingDialog.showMessage(getInstance(), "加载中。。。");
        // The first argument is an empty string. The reply is parsed on the main thread as
        // AddGroupTempInfo, and code 1 counts as success.
        io.reactivex.disposables.Disposable dis = educationApi.addStudentToTask("", classID, keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        AddGroupTempInfo resultData = com.alibaba.fastjson.JSON.parseObject(body.string(), AddGroupTempInfo.class);
                        if (1 == resultData.getCode()) {
                            List<AddGroupTempInfo.GroupListInfo> groupList = resultData.getGroupList();
                            if (resultData.getGroupList() != null && groupList.size() > 0) {
                                for (int i = 0; i < groupList.size(); i++) {
                                    // Only groups whose groupNo is -1 contribute rows, and their
                                    // students are appended, so several such groups add up.
                                    if (-1 == groupList.get(i).getGroupNo()) {
                                        List<AddGroupTempInfo.GroupListInfo.StudentListInfo> studentList = resultData.getGroupList().get(i).getStudentList();
                                        AddGroupMembersActivity.this.studentList.addAll(studentList);
                                        AddGroupMembersActivity.studentCount = AddGroupMembersActivity.this.studentList.size();

                                        Collection<AddGroupTempInfo.GroupListInfo.StudentListInfo> arrList1 = new ArrayList<AddGroupTempInfo.GroupListInfo.StudentListInfo>(AddGroupMembersActivity.this.studentList);
                                        // Each existing member gets select and isGrouper reset,
                                        // then removeAll drops every row equal to one of them, and
                                        // the filtered copy replaces studentList's contents. This
                                        // changes the objects that came in through the intent
                                        // extras.
                                        if (ListUtils.isNotEmpty(existingList)) {
                                            for (int j = 0; j < existingList.size(); j++) {
                                                existingList.get(j).setSelect(false);
                                                existingList.get(j).setIsGrouper(0);
                                            }
                                            arrList1.removeAll(existingList);
                                            AddGroupMembersActivity.this.studentList.clear();
                                            AddGroupMembersActivity.this.studentList.addAll(arrList1);
                                        }
                                    }
                                }
                            } else {
                                // A success reply with no groups shows 暂无数据.
                                ToastUtil.showToast(getInstance(), "暂无数据");
                            }
                        } else {
                            ToastUtil.showToast(getInstance(), resultData.getMsg());
                        }
                        memberAdapter.notifyDataSetChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(getInstance());
                        memberAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(getInstance(), throwable.toString());
                    }
                });
        disposables.add(dis);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Extras are read through MBaseActivity.getInstance(), and the two lists are unchecked
        // casts of the serialized extras.
        Bundle bundle = MBaseActivity.getInstance().getIntent().getExtras();
        tempList = (List<AddGroupTempInfo.GroupListInfo.StudentListInfo>) bundle.getSerializable("tempList");
        existingList = (List<AddGroupTempInfo.GroupListInfo.StudentListInfo>) bundle.getSerializable("mTempList");
        classId = bundle.getString("classID");
    }

    @Override
    protected void initData() {
        super.initData();
        memberAdapter = new ChooseGroupMembersAdapter(studentList);
        recyclerViewRv.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 监听输入框变化
        searchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon shows only while the box has text.
                if (s.length() == 0) {
                    searchDeleteIv.setVisibility(View.GONE);
                } else {
                    searchDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听是否点击了回车键
        searchInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-down only, so one Enter press searches once; returning false lets
                // the key event go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                }
                return false;
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Starts the first load with an empty keyword and the classId read in initParams.
        loadGroupMembers(classId, "");
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("添加组员");
        recyclerViewRv.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRv.addItemDecoration(new ColorDividerItemDecoration(AddGroupMembersActivity.this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_members;
    }

    @OnClick({R.id.searchDeleteIv, R.id.btn_back})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.searchDeleteIv) {
            // Clearing the text also fires onTextChanged, which hides the icon as well.
            searchInputEt.setText("");
            searchDeleteIv.setVisibility(View.GONE);
        } else if (i == R.id.btn_back) {
            // Each tempList entry gets isGrouper 0 and then the new picks are appended; e.g. 2
            // entries and 3 picks return 5 students, the first 2 with isGrouper 0.
            Intent result = new Intent();
            ArrayList<AddGroupTempInfo.GroupListInfo.StudentListInfo> temp = new ArrayList<>();
            if (ListUtils.isNotEmpty(tempList)) {
                temp.addAll(tempList);
            }
            if (temp.size() > 0) {
                for (int i1 = 0; i1 < temp.size(); i1++) {
                    temp.get(i1).setIsGrouper(0);
                }
            }
            temp.addAll(selectedStudents);
            result.putExtra("add_student_list", temp);
            setResult(201, result);
            this.finish();

        }
    }

    //条目点击事件，切换选中状态
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row object itself is toggled, so its select flag and its place in selectedStudents
        // stay in step.
        AddGroupTempInfo.GroupListInfo.StudentListInfo student = (AddGroupTempInfo.GroupListInfo.StudentListInfo) adapter.getData().get(position);
        List<AddGroupTempInfo.GroupListInfo.StudentListInfo> arrList = new ArrayList<>();
        arrList.add(student);
        if (!student.isSelect()) {
            student.setSelect(true);
            // A reloaded row is a new object, so an earlier pick of the same student is replaced.
            for (int i = selectedStudents.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(selectedStudents.get(i).getStuID(), student.getStuID())) {
                    selectedStudents.remove(i);
                }
            }
            selectedStudents.addAll(arrList);
        } else {
            // Deselecting clears allSelected and removes the student from selectedStudents by
            // equality.
            student.setSelect(false);
            allSelected = false;
            selectedStudents.remove(student);
        }
        memberAdapter.notifyDataSetChanged();
    }
}
