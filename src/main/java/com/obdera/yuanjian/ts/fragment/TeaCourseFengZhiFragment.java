/*
 * Binds eleven numbered text views and one layout from frag_teacher_duty into public fields and
 * shows no data itself. newInstance records the newest fragment in the static instance, so other
 * code can reach its views after initData2 has run. onResume only calls super.
 */
package com.obdera.yuanjian.ts.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;

public class TeaCourseFengZhiFragment extends ZSGXBaseFragment {

    public TextView view1;
    public TextView view2;
    public TextView view3;
    public TextView view4;
    public TextView view5;
    public TextView view6;
    public TextView view7;
    public TextView view8;
    public TextView view9;
    public TextView view10;
    public TextView view11;
    public LinearLayout layoutView;

    public static TeaCourseFengZhiFragment instance;

    public TeaCourseFengZhiFragment(){

    }

    @Override
    public int getLayoutId2() {
        return R.layout.frag_teacher_duty;
    }

    int tabIndex = 0;
    @Override
    public void initData2() {

        // If any lookup throws, the error is printed, and that field and the fields after it stay
        // null.
        try {
            view1 = rootView.findViewById(R.id.teacher_view);
            view2 = rootView.findViewById(R.id.consult_teacher_view);
            view3 = rootView.findViewById(R.id.count_reply_view);
            view4 = rootView.findViewById(R.id.band_count_view);
            view5 = rootView.findViewById(R.id.count_student_view);
            view6 = rootView.findViewById(R.id.new_demand_view);
            view7 = rootView.findViewById(R.id.demand_reply_view);
            view8 = rootView.findViewById(R.id.covey_view);
            view9 = rootView.findViewById(R.id.developed_view);
            view10 = rootView.findViewById(R.id.notice_view);
            view11 = rootView.findViewById(R.id.teacher_info_view);
            layoutView = rootView.findViewById(R.id.third_layout);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every call overwrites instance with the new fragment, so only the most recently created
     * fragment is reachable through it.
     */
    public static TeaCourseFengZhiFragment newInstance(){
        instance = new TeaCourseFengZhiFragment();
        return instance;
    }

}
