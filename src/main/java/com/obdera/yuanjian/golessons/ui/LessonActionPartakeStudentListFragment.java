/*
 * Displays a list of Student records, passed in through fragment arguments, as a vertical
 * RecyclerView with dividers. The fragment must be created by one of the two factory methods,
 * because onStart reads the "list" and "isShowCoins" arguments back. onCreateView builds the list
 * view first, and onStart then attaches a fresh adapter to it. The inner adapter binds each row's
 * avatar, name, class name, coin label and grading views, and opens TeaPanFenActivity when the
 * evaluate view is tapped.
 */
package com.obdera.yuanjian.golessons.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.ui.TeaPanFenActivity;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LessonActionPartakeStudentListFragment extends BaseFragment {

    /**
     * Root view returned by onCreateView. onStart sets the adapter on it, so it must exist before
     * onStart runs.
     */
    private RecyclerView recyclerView;
    /**
     * Read from the "list" argument in onStart and handed to the adapter as its data.
     */
    private ArrayList<Student> students;
    /**
     * Read from the "isShowCoins" argument and false when that key is absent, so fragments made by
     * newInstance never show the coin label.
     */
    private boolean showCoins;

    /**
     * Stores only the list under "list" and no "isShowCoins" key, so rows built from this instance
     * hide the coin label.
     */
    public static LessonActionPartakeStudentListFragment newInstance(ArrayList<Student> students) {
        Bundle args = new Bundle();
        args.putSerializable("list", students);
        LessonActionPartakeStudentListFragment fragment = new LessonActionPartakeStudentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but also stores whether rows show the coins each student got.
     */
    public static LessonActionPartakeStudentListFragment newInstanceWithCoins(ArrayList<Student> students, boolean isShowCoins) {
        Bundle args = new Bundle();
        args.putSerializable("list", students);
        args.putBoolean("isShowCoins", isShowCoins);
        LessonActionPartakeStudentListFragment fragment = new LessonActionPartakeStudentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own context rather than the given inflater, and the cast
        // requires the layout's root to be a RecyclerView. attachToRoot is false because the
        // returned view is added to the container by the system, not here.
        recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.phone_fragment_list_student, container, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DrawableDividerDecoration(BaseApplication.appContext, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.appContext));
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments are read each time the fragment starts, and a new adapter replaces any earlier
        // one. The rows therefore show the argument list as it stands at that moment.
        students = (ArrayList<Student>) getArguments().getSerializable("list");
        showCoins = getArguments().getBoolean("isShowCoins", false);
        // The adapter keeps the same list object that came from the arguments as its data.
        LessonActionPartakeStudentListFragment.StudentListAdapter adapter = new LessonActionPartakeStudentListFragment.StudentListAdapter(students);
        recyclerView.setAdapter(adapter);
    }

    private class StudentListAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

        private StudentListAdapter(ArrayList<Student> students) {
            // Each row is inflated from phone_item_student.
            super(R.layout.phone_item_student, students);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Student student) {
            ImageView ivIcon = (ImageView) helper.getView(R.id.phone_riv_head_img_item_student_list);
            // No image request is made when the icon URL is null or empty. Otherwise Picasso
            // scales the picture to the view and center-crops it, showing the default picture
            // while loading and on error.
            if (!TextUtils.isEmpty(student.getIconurl())) {
                Picasso
                        .with(mContext)
                        .load(student.getIconurl())
                        .fit()
                        .centerCrop()
                        .placeholder(R.mipmap.phone_default_img)
                        .error(R.mipmap.phone_default_img)
                        .into(ivIcon);
            }

            //label学号/姓名
            TextView tvName = (TextView) helper.getView(R.id.phone_tv_fullname_item_student_list);
            // Falls back to the user number when the username is null or empty. For example, a
            // student with no name and a user number set shows that number.
            if (StringUtil.isNotEmptyOrNull(student.getUsername())) {
                tvName.setText(student.getUsername());
            } else {
                tvName.setText(student.getUserNo());
            }
            TextView tvJumpToGrade = (TextView) helper.getView(R.id.phone_tv_grade_item_student_list);
            TextView tvToGrade = (TextView) helper.getView(R.id.phone_tv_evaluate_item_student_list);
            // isGrade chooses which grading view shows: 0 hides both, 1 shows only the evaluate
            // view, and 2 shows only the grade view.
            if (student.getIsGrade() == 0) {
                tvJumpToGrade.setVisibility(View.GONE);
                tvToGrade.setVisibility(View.GONE);
            } else if (student.getIsGrade() == 1) {
                tvJumpToGrade.setVisibility(View.GONE);
                tvToGrade.setVisibility(View.VISIBLE);
            } else if (student.getIsGrade() == 2) {
                tvJumpToGrade.setVisibility(View.VISIBLE);
                tvToGrade.setVisibility(View.GONE);
            }
            // The listener sits on the evaluate view, which is visible only when isGrade is 1. It
            // sends the student's user ID as "sUserID" and the username as "name".
            helper.getView(R.id.phone_tv_evaluate_item_student_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TeaPanFenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sUserID", student.getUserID());
                    bundle.putString("name", student.getUsername());
                    intent.putExtras(bundle);
                    // Started through the fragment, so the new activity opens from the fragment's
                    // host activity.
                    startActivity(intent);
                }
            });
            //labelClassName班级名称
            helper.setText(R.id.phone_tv_classname_item_student_list, student.getClassName());
            // The text "null" inside the coin string is treated as no value. When this fails the
            // label is hidden, so a recycled row does not show the coins of another student.
            if (StringUtil.isNotEmptyOrNull(student.getGetCoins()) && !student.getGetCoins().contains("null") && showCoins) {
                // Example: with showCoins true and a coin string of "5", the label reads 获得5金豆.
                helper.setVisible(R.id.phone_tv_lable_item_student_list, true);
                helper.setText(R.id.phone_tv_lable_item_student_list, "获得" + student.getGetCoins() + "金豆");
            } else {
                helper.setVisible(R.id.phone_tv_lable_item_student_list, false);
            }
        }
    }
}
