/*
 * Binds five text views and three layouts from frag_teacher_banji into public fields and loads no
 * data itself. newInstance stores each new fragment in the static instance, which gives other code
 * a way to reach the views of the most recently created one. The fields are null until initData2
 * has run.
 */
package com.obdera.yuanjian.ts.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;

public class TeaCourseBanJiFragment extends ZSGXBaseFragment {


    public TextView titleView;

    public TextView gradeView;

    public TextView classView;

    public TextView countView;

    public TextView statusView;

    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;

    public static TeaCourseBanJiFragment instance;



    @Override
    public int getLayoutId2() {
        return R.layout.frag_teacher_banji;
    }

    @Override
    public void initData2() {
        titleView = rootView.findViewById(R.id.title_view);
        gradeView = rootView.findViewById(R.id.grade_view);
        classView = rootView.findViewById(R.id.class_view);
        countView = rootView.findViewById(R.id.class_count_view);
        statusView = rootView.findViewById(R.id.course_status_view);
        firstLayout = rootView.findViewById(R.id.first_layout);
        secondLayout = rootView.findViewById(R.id.second_layout);
        thirdLayout = rootView.findViewById(R.id.third_layout);
    }
    /**
     * Each call replaces instance, so an earlier fragment is no longer reachable through it.
     */
    public static TeaCourseBanJiFragment newInstance(){
        instance = new TeaCourseBanJiFragment();
        return instance;
    }

}
