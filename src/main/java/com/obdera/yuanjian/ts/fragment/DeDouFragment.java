/*
 * Binds five text views and two layouts from frag_dedou into public fields in initData2 and does
 * nothing else with them. The fields stay null until initData2 has run.
 */
package com.obdera.yuanjian.ts.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;

/**
 * 德豆
 */
public class DeDouFragment extends ZSGXBaseFragment {
    public TextView totalView;
    public TextView incomeView;
    public TextView expenseView;
    public TextView balanceView;
    public TextView noteView;
    public LinearLayout incomeLayout;
    public LinearLayout expenseLayout;

    @Override
    public int getLayoutId2() {
        return R.layout.frag_dedou;
    }

    @Override
    public void initData2() {
        // The field names differ from the view ids (totalView is title_view, incomeView is
        // grade_view, and so on), and TeaCourseBanJiFragment binds the same ids.
        totalView = rootView.findViewById(R.id.title_view);
        incomeView = rootView.findViewById(R.id.grade_view);
        expenseView = rootView.findViewById(R.id.class_view);
        balanceView = rootView.findViewById(R.id.class_count_view);
        noteView = rootView.findViewById(R.id.course_status_view);
        incomeLayout = rootView.findViewById(R.id.first_layout);
        expenseLayout = rootView.findViewById(R.id.second_layout);
    }
}
