package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.sign.entity.SignHistory;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teacher01's sign records of 数学 (5001) this week: lessons 7001, 8002 (class 2001, 3 students) and 8003 (2002).
 * The course menu (CoursePopWindow) that starts it belongs to the lesson screen, which shows only during a lesson,
 * so the screen opens after the login with the Intent that the menu's "2" entry builds.
 */
@RunWith(RobolectricTestRunner.class)
public class SignRecordActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void listsTheWeeksLessonsWithTheirSignInsAndOpensOne() throws Exception {
        SignRoutes.lessons.get("7001").signed.put("40001", "2026-12-14 08:01:00");
        MainActivity home = UserLogin.teacher();
        home.startActivity(new Intent(home, SignRecordActivity.class).putExtra("cwName", "数学")
                .putExtra("courseID", "5001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        SignRecordActivity screen = UserLogin.open(home, SignRecordActivity.class);
        ListView list = screen.findViewById(R.id.list_view);
        // row 0 is the pull-refresh header
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() > 2));
        SignHistory first = (SignHistory) list.getAdapter().getItem(1);
        assertEquals("7001", first.syllabusID);
        assertEquals("1", first.signedCoun);
        assertEquals("3", first.classCoun);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("7001", UserLogin.open(screen, SignResultActivity.class).getIntent().getStringExtra("subject_id"));
    }
}
