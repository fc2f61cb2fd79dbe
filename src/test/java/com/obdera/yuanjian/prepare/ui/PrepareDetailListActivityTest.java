package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.lessondialog.PrepareResourceDialog;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivity;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job "prepare a lesson": a prepared lesson opened from the preparation list shows its activities and adds more. */
@RunWith(RobolectricTestRunner.class)
public class PrepareDetailListActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void preparedLessonShowsItsActivitiesAndAddsMore() throws Exception {
        TeaPrepareCourseListActivity list = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "备课",
                TeaPrepareCourseListActivity.class, screens);
        ListView lessons = list.findViewById(R.id.list);
        assertTrue(UserLogin.waitFor(() -> lessons.getAdapter() != null && TeaPrepareCourseListActivityTest.rows(lessons).getCount() == 3));
        UserLogin.tap(lessons, "集合的运算"); // prepared
        PrepareDetailListActivity lesson = UserLogin.open(list, PrepareDetailListActivity.class);
        screens.add(0, lesson);
        ListView activities = lesson.findViewById(R.id.activityListView);
        assertTrue(UserLogin.waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 4));
        UserLogin.tap(lesson.findViewById(R.id.bottomAdd));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrepareResourceDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
