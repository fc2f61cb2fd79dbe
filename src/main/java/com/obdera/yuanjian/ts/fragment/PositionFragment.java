/*
 * Shows a course name, teacher info and an enter button. Tapping the button opens
 * TeaCourseProcessActivity with pagetype "pm", plus courseInfo, the three id strings and type as
 * extras. newInstance sets type and records the new fragment in the static instance. The public id
 * fields and courseInfo are read only at click time, so they must be assigned before the tap; any
 * that are unset are sent as null.
 */
package com.obdera.yuanjian.ts.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.CourseInfoBen;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.teacher.activity.TeaCourseProcessActivity;

/**
 * 岗位
 */
public class PositionFragment extends ZSGXBaseFragment {

    /**
     * Overwritten on every newInstance call, so it refers to the most recently created fragment.
     */
    public static PositionFragment instance;

    public TextView courseNameView;

    public TextView teacherView;

    public TextView enterButton;

    public int type;

    public static PositionFragment newInstance(int type){
        PositionFragment fragment = new PositionFragment();
        instance = fragment;
        fragment.type = type;
        return fragment;
    }

    public PositionFragment(){

    }

    @Override
    public int getLayoutId2() {
        return R.layout.frag_position;
    }

    public String cwId;
    public String cwareId;
    public String courseId;

    public CourseInfoBen courseInfo;

    @Override
    public void initData2() {
        // If a lookup throws, the error is printed and swallowed, and the button may be left
        // without a click listener.
        try {
            courseNameView = rootView.findViewById(R.id.course_name_view);
            teacherView = rootView.findViewById(R.id.teacher_info_view);
            enterButton = rootView.findViewById(R.id.enter_button);
            enterButton.setOnClickListener(this);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.enter_button){
            Intent intent = new Intent(getActivity(), TeaCourseProcessActivity.class);
            intent.putExtra("pagetype","pm");
            intent.putExtra("ben",courseInfo);
            intent.putExtra("cwID",cwId);
            intent.putExtra("cwareID",cwareId);
            intent.putExtra("courseID",courseId);
            intent.putExtra("type",type);
            getActivity().startActivity(intent);
        }
    }
}
