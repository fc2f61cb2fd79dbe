/*
 * Lists the students who joined a task as a four-column grid and opens one student's results for
 * that task in a fragment below the search bar. The task id arrives as the "taskId" extra set by
 * start. loadData asks the server for the task's join info with the current user's id, keeps only
 * joined students and hands them to StudentAdapter. Tapping a cell, tapping its name or searching
 * a typed name all go through showStudentResult, which hides the search area and shows the result
 * container. One TaskResultListFragment instance is kept and reused for every later student.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.prepare.entity.gson.GsonTaskStudentInfoList;
import com.obdera.yuanjian.prepare.ui.Fragment.TaskResultListFragment;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

public class TaskSearchStudentResultActivity extends BaseUIFragmentActivity {
    private EditText nameInput;
    private TextView searchButton;
    private TextView backButton;
    private FrameLayout resultContainer;
    private LinearLayout searchLayout;
    private RecyclerView studentList;
    private StudentAdapter adapter;

    /**
     * Task id from the launching intent. It is passed both to the join-info request and to the
     * result fragment, and it is null if the intent lacks the "taskId" extra.
     */
    private String taskId;

    /**
     * Created for the first student shown and reused after that, so later picks only reload it
     * with a new name.
     */
    private TaskResultListFragment resultFragment;

    @Override
    protected void initData() {
        super.initData();
        nameInput = (EditText) findViewById(R.id.name_input);
        searchButton = (TextView) findViewById(R.id.search_btn);
        backButton = (TextView) findViewById(R.id.back_btn);
        resultContainer = (FrameLayout) findViewById(R.id.frameLayout);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search_result);
        studentList = (RecyclerView) findViewById(R.id.recycler_student_list);
        studentList.setItemAnimator(new DefaultItemAnimator());
        studentList.addItemDecoration(new DrawableDividerDecoration(
                activity, 1, R.drawable.corse_white_deliver));
        // Four columns, so a list of nine joined students fills two full rows and one cell of a
        // third.
        studentList.setLayoutManager(new GridLayoutManager(activity, 4));
    }



    @Override
    protected void initViews() {
        titleBar.getTitleLayout().setVisibility(View.GONE);
        taskId = getIntent().getStringExtra("taskId");
    }

    @Override
    protected void initOthers() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One touch listener serves the whole grid. Cell taps and taps on the name child both open
        // that student's results, and long presses do nothing.
        studentList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //展示此学生作业结果列表
                GsonTaskStudentInfoList.StudentListEntity student =
                        (GsonTaskStudentInfoList.StudentListEntity) adapter.getData().get(position);
                showStudentResult(student.getFullname());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GsonTaskStudentInfoList.StudentListEntity student =
                        (GsonTaskStudentInfoList.StudentListEntity) adapter.getData().get(position);
                // Only the name view is registered as a clickable child in StudentAdapter.convert,
                // so other ids fall through unhandled.
                switch (view.getId()) {
                    case R.id.student_name:
                        showStudentResult(student.getFullname());
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast asking for a name and opens nothing. Any other text
                // is sent as the student name, even one that matches no cell in the grid.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Toast.makeText(TaskSearchStudentResultActivity.this, "请输入学生姓名",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showStudentResult(nameInput.getText().toString());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        String uid = PageExtra.getUid();
        loadStudents(uid, taskId);
    }

    /**
     * Fetches join info for the task and, on a success code, keeps only entries whose isJoin is
     * "1"; for entries marked "1", "0", "1" the grid shows two students. A failing code or a
     * network failure leaves the grid unchanged.
     */
    private void loadStudents(String uid, String taskId) {
        StringRequestHelper.get(new PrepareApiUrls().buildTaskStudentJoinInfoUrl(uid, taskId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String source) {
                        GsonTaskStudentInfoList studentInfoList = new JsonUtils()
                                .fromJson(source, GsonTaskStudentInfoList.class);
                        // The list is shown only when the response code passes
                        // ActivityStateUtil.isStateOneAlt.
                        if (ActivityStateUtil.isStateOneAlt(studentInfoList.getCode())) {
                            List<GsonTaskStudentInfoList.StudentListEntity> list =
                                    studentInfoList.getStudentList();
                            ArrayList<GsonTaskStudentInfoList.StudentListEntity> result=new ArrayList<>();
                            for (GsonTaskStudentInfoList.StudentListEntity entity:list){
                                if (entity.getIsJoin().equals("1")){
                                    result.add(entity);
                                }
                            }
                            showStudentList(result);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Hides the search area, shows the container and puts the fragment in it. The fragment is
     * built with taskId and the name the first time, and afterwards only reloaded with the new
     * name.
     */
    private void showStudentResult(String studentName) {
        searchLayout.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        if (resultFragment == null) {
            resultFragment = TaskResultListFragment.newInstanceWithStudent(taskId, studentName);
        } else {
            resultFragment.reloadWithStudent(studentName);
        }
        // Also runs on reuse, so the same instance is set into the frame layout again after
        // reloading.
        replaceFragment(R.id.frameLayout, resultFragment);
    }

    private void showStudentList(ArrayList<GsonTaskStudentInfoList.StudentListEntity> studentList) {
        // A new adapter replaces any earlier one, so each load rebuilds the grid from the given
        // list.
        adapter = new StudentAdapter(studentList);
        this.studentList.setAdapter(adapter);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_student_result_search, null);
    }

    /**
     * Entry point that stores taskId under the extra key that initViews reads.
     */
    public static void start(Context context, String taskId) {
        Intent in = new Intent(context, TaskSearchStudentResultActivity.class);
        in.putExtra("taskId", taskId);
        context.startActivity(in);
    }

    class StudentAdapter
            extends com.chad.library.adapter.base.BaseQuickAdapter<GsonTaskStudentInfoList.StudentListEntity, BaseViewHolder> {

        public StudentAdapter(List<GsonTaskStudentInfoList.StudentListEntity> data) {
            super(R.layout.item_student_result, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GsonTaskStudentInfoList.StudentListEntity item) {
            helper.setText(R.id.student_name, item.getFullname());
            // Registering the name as a child click routes taps on it to onItemChildClick.
            helper.addOnClickListener(R.id.student_name);
        }
    }
}
