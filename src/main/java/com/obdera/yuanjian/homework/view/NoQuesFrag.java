/*
 * Fragment that shows two lines of tip text passed in through newInstance. The texts travel as
 * arguments: onCreateView binds the two TextViews, and onActivityCreated, which runs after it,
 * copies the arguments into them.
 */
package com.obdera.yuanjian.homework.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;

/**
 * Description: 无试题时显示两行提示文字
 */
public class NoQuesFrag extends Fragment {

    private TextView tip1View;
    private TextView tip2View;

    public static NoQuesFrag newInstance(String tip1, String tip2) {
        Bundle args = new Bundle();
        // A null or empty tip is left out of the arguments, so it reads back as null later.
        if (StringUtil.isNotEmptyOrNull(tip1)) {
            args.putString("tip1", tip1);
        }
        if (StringUtil.isNotEmptyOrNull(tip2)) {
            args.putString("tip2", tip2);
        }
        NoQuesFrag fragment = new NoQuesFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String tip1 = "";
        String tip2 = "";
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                tip1 = bundle.getString("tip1");
                tip2 = bundle.getString("tip2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tip views were bound in onCreateView, which precedes this callback.
        tip1View.setText(tip1);
        tip2View.setText(tip2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_no_content, container, false);
        tip1View = (TextView) view.findViewById(R.id.tip1);
        tip2View = (TextView) view.findViewById(R.id.tip2);
        return view;
    }
}
