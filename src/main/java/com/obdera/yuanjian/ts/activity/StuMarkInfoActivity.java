/*
 * Hosts a StuMarkInfoFragment for one course. initData reads the course name and three ids from
 * the intent and sets the title. initView passes the ids to the fragment through a Bundle and adds
 * it to content_layout. The title bar's right button opens a ConfirmDialog, and the left button
 * closes the screen.
 */
package com.obdera.yuanjian.ts.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.ts.view.ConfirmDialog;

public class StuMarkInfoActivity extends BaseUIFragmentActivity {

    private StuMarkInfoFragment markInfoFragment;
    String courseName;
    String courseId;
    String cwareId;
    String cwId;

    @Override
    protected void initData() {
        courseName = getIntent().getStringExtra("courseName");
        // Only the look of the right button is set here; initView attaches its click handler.
        titleBar.getRightButton().setBackgroundResource(R.drawable.btn_sjsc_selector);
        cwId = getIntent().getStringExtra("cwID");
        cwareId = getIntent().getStringExtra("cwareID");
        courseId = getIntent().getStringExtra("courseID");
        titleBar.setTitle(courseName);

    }

    @Override
    protected void initView() {
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(StuMarkInfoActivity.this).show();
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        markInfoFragment = new StuMarkInfoFragment();
        // Only the three ids go into the arguments. courseName is used for this activity's title
        // and is not put in the Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("cwID", cwId);
        bundle.putString("cwareID", cwareId);
        bundle.putString("courseID", courseId);
        markInfoFragment.setArguments(bundle);
        ft.add(R.id.content_layout, markInfoFragment);
        // The fragment is added into content_layout, which comes from the layout inflated in
        // createContentView.
        ft.commit();
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_stu_mark_info,
                null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

}
