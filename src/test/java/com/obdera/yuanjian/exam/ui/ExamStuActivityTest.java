/*
 * Checks the student's exam list screen against the stub backend after a student login. The screen
 * is built directly with Robolectric, and the test reads the paper count and opens the course
 * popup. It then follows one exam's title colour across a tap, a close and a reopen. open() waits
 * until the exam is shown, so every later check sees loaded rows. titleColour() inflates the row
 * through the adapter instead of reading a laid-out child.
 */
package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Student01's exams (ExamStuActivity, started with the Intent ExamPluger builds): the list, the course menu and the
 *  read mark a tapped exam gets. */
@RunWith(RobolectricTestRunner.class)
public class ExamStuActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static ExamStuActivity open() throws Exception {
        // The Intent carries the application context and FLAG_ACTIVITY_NEW_TASK, as a launch from
        // outside an activity must.
        ExamStuActivity screen = Robolectric.buildActivity(ExamStuActivity.class,
                new Intent(ModelApplication.instance, ExamStuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get();
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "数学期中模拟考试")));
        return screen;
    }

    /** The colour of the first exam's title: blue while unread. */
    private static int titleColour(ExamStuActivity screen) {
        ListView list = screen.findViewById(R.id.lv_examstu);
        // Position 1 is read as the first exam's row; getView with a null convertView inflates a
        // fresh row, so the colour reflects the adapter's current state.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getCurrentTextColor();
    }

    @Test
    public void showsTheClassesPublishedExamsAndTheCourses() throws Exception {
        UserLogin.student();
        ExamStuActivity screen = open();
        assertTrue(UserLogin.shows(screen, "共有试卷：1"));
        UserLogin.tap(screen.findViewById(R.id.course_place));
        PopupWindow courses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(courses != null && courses.isShowing());
        courses.dismiss();
        // an unread exam, once tapped, shows as read the next time the list opens
        assertEquals(0xFF2A8FE8, titleColour(screen));
        UserLogin.click(screen, "数学期中模拟考试");
        // Half a second of idling lets the work the tap started finish before the screen closes;
        // the reopened list must reflect it.
        UserLogin.idle(500);
        UserLogin.close(screen);
        ExamStuActivity again = open();
        // The second instance loads its list again from the stub, so the changed colour shows the
        // read mark was kept, not only drawn on the old screen.
        assertEquals(0xFF333333, titleColour(again));
        UserLogin.close(again);
    }
}
