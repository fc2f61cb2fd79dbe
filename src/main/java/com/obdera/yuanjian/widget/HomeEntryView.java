/*
 * Builds a home entry card from the view_qsk layout, optionally fills its content text, and opens
 * CurriculumHomeActivity when its enter button is tapped. It is not itself a View; callers add
 * rootView to their own layout.
 */
package com.obdera.yuanjian.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

public class HomeEntryView implements View.OnClickListener {

    public View rootView;
    public TextView actionView;
    public TextView contentText;
    Context context;
    String text;

    public HomeEntryView(Context context) {
        this.context = context;
        initView();
    }

    public void initView() {
        rootView = View.inflate(context, R.layout.view_qsk, null);
        actionView = (TextView) rootView.findViewById(R.id.tv_enter);
        actionView.setOnClickListener(this);
        contentText = (TextView) rootView.findViewById(R.id.class_home_content_text);
        // With the one-argument constructor text is null, so the layout's own content text is
        // kept.
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enter:
                context.startActivity(new Intent(context, CurriculumHomeActivity.class));
                break;
        }
    }

    /**
     * text must be set before initView, the only place it is applied. Changing text afterwards
     * does not update contentText.
     */
    public HomeEntryView(Context context, String text) {
        this.context = context;
        this.text = text;
        initView();
    }
}
