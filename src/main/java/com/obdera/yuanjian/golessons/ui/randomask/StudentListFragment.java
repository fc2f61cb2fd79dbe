/*
 * Shows a list of students, optionally with each student's coin count, and hands a tapped row to
 * whatever StudentClickListener is set. newInstance stores the list and the isShowCoins flag in
 * the arguments. onCreateView builds the RecyclerView, and onActivityCreated, which runs after it,
 * reads both values and attaches the adapter. Unlike RandomAskStudentListFragment, a click neither
 * stores the student nor finishes the activity; it only calls the listener.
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

public class StudentListFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ArrayList<Student> students;
    public boolean showCoins;

    /**
     * Both values go into the arguments, so they survive the framework re-creating the fragment
     * and are read back in onActivityCreated.
     */
    public static StudentListFragment newInstance(ArrayList<Student> studentExaminfos,boolean isShowCoins){
        Bundle args = new Bundle();
        args.putSerializable("list",studentExaminfos);
        args.putBoolean("isShowCoins",isShowCoins);
        StudentListFragment fragment = new StudentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read at click time, not when the row is bound, so a listener set after the list is shown
     * still receives clicks. While it is null, clicks are ignored.
     */
    public StudentClickListener clickListener;


    public void setStudentClickListener(StudentClickListener listener) {
        clickListener = listener;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showCoins defaults to false when the entry is missing. recyclerView is non-null here
        // because onCreateView ran first.
        showCoins = getArguments().getBoolean("isShowCoins", false);
        students = (ArrayList<Student>) getArguments().getSerializable("list");
        BaseQuickAdapter adapter = new StudentAdapter(students);
        this.recyclerView.setAdapter(adapter);

    }



    public interface StudentClickListener {

        void onStudentClick(Student studentItem);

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


    class StudentAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

        public StudentAdapter(ArrayList<Student> studentExaminfos) {
            super(R.layout.randomask_studentitem, studentExaminfos);

        }


        @Override
        protected void convert(BaseViewHolder helper, final Student studentItem) {
            // The full name is shown when not empty, otherwise the username.
            helper.setText(R.id.student_name, TextUtils.isEmpty(studentItem.getFullname()) ? studentItem
                    .getUsername() : studentItem.getFullname())
                    .setText(R.id.student_classname, studentItem.getClassName());


            CircleImageView imageView = (CircleImageView) helper.getView(R.id.circleImageView);
            // Rows are recycled, so the no-URL branch sets the default image explicitly; otherwise
            // a reused row would keep an earlier student's avatar.
            if (!TextUtils.isEmpty(studentItem.getIconurl())) {
                Picasso.with(mContext).load(studentItem.getIconurl()).fit().centerCrop().placeholder(R.drawable.default_student).error(R
                        .drawable.default_student).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.default_student);

            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets the list be shown before any listener is attached.
                    if(clickListener!=null){
                        clickListener.onStudentClick(studentItem);
                    }
                }
            });
            TextView coinCountTv = (TextView) helper.getView(R.id.tv_gettcoins);
            if (showCoins) {
                coinCountTv.setVisibility(View.VISIBLE);
                // The literal "null" text is also skipped. The text is cleared when skipped,
                // so a recycled row does not show a stale count.
                if (StringUtil.isNotEmptyOrNull(studentItem.getGetCoins()) && !"null".equals(studentItem.getGetCoins())) {
                    coinCountTv.setText(studentItem.getGetCoins() + "金豆");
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
