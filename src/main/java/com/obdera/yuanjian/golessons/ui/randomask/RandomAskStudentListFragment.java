/*
 * Shows the roster as a scrolling list and lets the teacher pick one student for RandomAskAct1.
 * RosterStudentListAct builds it through newInstance with the student list in the arguments.
 * onCreateView makes the RecyclerView, and onActivityCreated, which runs after it, reads the list
 * and attaches the adapter. A row click stores the student in the static selectedStudent and
 * finishes the host activity, and RandomAskAct1.onResume reads that field.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RandomAskStudentListFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ArrayList<Student> students;
    public boolean showCoins;
    /**
     * Static so the pick outlives this fragment and its activity. RandomAskAct1 reads it in
     * onResume and sets it back to null in onDestroy.
     */
    public static Student selectedStudent;


    /**
     * Only the list goes into the arguments, under "list". No "isShowCoins" entry is added, so a
     * fragment built here reads showCoins as false and hides the coin column.
     */
    public static RandomAskStudentListFragment newInstance(ArrayList<Student> students){
        Bundle args = new Bundle();
        args.putSerializable("list",students);
        RandomAskStudentListFragment randomAskStudentListFragment = new RandomAskStudentListFragment();
        randomAskStudentListFragment.setArguments(args);
        return randomAskStudentListFragment;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing "isShowCoins" entry yields false. recyclerView was set in onCreateView, which
        // runs before this callback, so it is non-null here; the list cast is unchecked.
        showCoins = getArguments().getBoolean("isShowCoins", false);
        students = (ArrayList<Student>) getArguments().getSerializable("list");
        BaseQuickAdapter adapter = new SelectableStudentAdapter(students);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.content_recycler_listview, container, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DrawableDividerDecoration(BaseApplication.instance, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.instance));
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    class SelectableStudentAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

        public SelectableStudentAdapter(ArrayList<Student> students) {
            super(R.layout.randomask_studentitem, students);

        }


        @Override
        protected void convert(BaseViewHolder helper, final Student student) {
            // The full name is shown when not empty, otherwise the username, the same rule
            // RandomAskAct1 uses for its card.
            helper.setText(R.id.student_name, TextUtils.isEmpty(student.getFullname()) ? student
                    .getUsername() : student.getFullname())
                    .setText(R.id.student_classname, student.getClassName());


            CircleImageView imageView = (CircleImageView) helper.getView(R.id.circleImageView);
            // Rows are recycled, so the no-URL branch sets the default image explicitly; otherwise
            // a reused row would keep the previous student's avatar.
            if (!TextUtils.isEmpty(student.getIconurl())) {
                Picasso.with(mContext).load(student.getIconurl()).fit().centerCrop().placeholder(R.drawable.default_student).error(R
                        .drawable.default_student).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.default_student);

            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing the roster activity returns to RandomAskAct1, whose onResume shows
                    // this student.
                    selectedStudent=student;
                    getActivity().finish();
                }
            });
            TextView coinCountTv = (TextView) helper.getView(R.id.tv_gettcoins);
            if (showCoins) {
                coinCountTv.setVisibility(View.VISIBLE);
                // Empty values and the literal text "null" are skipped. The text is cleared when
                // skipped, so a recycled row does not show the coins of an earlier row.
                if (StringUtil.isNotEmptyOrNull(student.getGetCoins()) && !"null".equals(student.getGetCoins())) {
                    coinCountTv.setText(student.getGetCoins() + "金豆");
                } else {
                    coinCountTv.setText("");
                }
            } else {
                // With coins hidden the view is GONE, so the row reserves no space for it.
                coinCountTv.setVisibility(View.GONE);
            }


        }
    }


}
