/*
 * Hosts the lesson schedule screen. initConfig sets the layout, and initOthers puts a new
 * TeaGoLessonFragment into the second_main_contain container. The activity keeps a reference to
 * that fragment so other code can reach it through getLessonFragment.
 */
package com.obdera.yuanjian.ts.tealesson;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obdera.frame.activity.BaseFragmentActivity;
import com.pritaren.websocketclient.R;

public class TeaGoLessonActivity extends BaseFragmentActivity {

    private TeaGoLessonFragment lessonFragment;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_tea_go_lesson);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initOthers() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The fragment is stored in the field before the transaction commits. Until initOthers has
        // run, getLessonFragment returns null.
        fragmentTransaction.add(R.id.second_main_contain, lessonFragment = new TeaGoLessonFragment());
        fragmentTransaction.commit();
    }

    public TeaGoLessonFragment getLessonFragment() {
        return lessonFragment;
    }
}
