package com.obdera.yuanjian.ts.tealesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.sign.SignInActivityTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.view.CourseCalendarDialog;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "go to class": the day's lessons, one in class now, one over and one not begun, at any time of day. */
@RunWith(RobolectricTestRunner.class)
public class TeaGoLessonActivityTest {

    private MainActivity home;
    private TeaGoLessonActivity day;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        UserLogin.close(day, home);
        StubServer.stop();
        ModelApplication.channelName = null;
    }

    /** The day's lessons after the login, from the home grid's 上课 item. */
    public static TeaGoLessonActivity open(MainActivity home) throws Exception {
        UserLogin.click(home, "上课");
        return UserLogin.open(home, TeaGoLessonActivity.class);
    }

    @Test
    public void teacherOpensTheLessonInClassAndTheOneOver() throws Exception {
        day = open(home = UserLogin.teacher());
        UserLogin.click(day, "第1节"); // in class now
        assertFalse(UserLogin.shows(day, "今天没有排课")); // the empty view's text hides with it
        Intent next = UserLogin.started(day);
        assertEquals(LessonsDetailListAct.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("prepareID"));
        UserLogin.click(day, "第3节"); // over
        next = UserLogin.started(day);
        assertEquals(PrepareDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((Lesson) next.getSerializableExtra("lesson")).getIsOver());
    }

    @Test
    public void studentsLessonNotBegunHasNoContentYet() throws Exception {
        day = open(home = UserLogin.student());
        UserLogin.click(day, "第5节");
        assertEquals("本节课没有课堂内容", ShadowToast.getTextOfLatestToast());
    }

    /** Inside the term the day arrows step a day back and forward again. */
    @Test
    public void dayArrowsStepInsideTheTerm() throws Exception {
        day = open(home = UserLogin.teacher());
        TextView date = day.findViewById(R.id.last_month_value);
        assertTrue(UserLogin.waitFor(() -> date.getText().toString().contains("学周"))); // the term has come
        String today = date.getText().toString();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        UserLogin.tap(day.findViewById(R.id.btn_last_month));
        assertTrue(UserLogin.waitFor(() -> date.getText().toString().endsWith("周" + "日一二三四五六".charAt(yesterday.get(Calendar.DAY_OF_WEEK) - 1))));
        UserLogin.tap(day.findViewById(R.id.btn_next_month));
        assertTrue(UserLogin.waitFor(() -> today.equals(date.getText().toString())));
    }

    /** The class-state panel of the day's screen broadcasts the lesson in class until the screen is closed. */
    @Test
    public void classStateStopsWithTheScreen() throws Exception {
        SignInActivityTest.startWithFreshTimetable(); // the panel reads the day's lessons from it
        day = open(home = UserLogin.teacher());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(UserLogin.waitFor(() -> app.getBroadcastIntents().stream().anyMatch(i -> DATA.equals(i.getAction()))));
        UserLogin.close(day);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.clearBroadcastIntents();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(app.getBroadcastIntents().stream().anyMatch(i -> DATA.equals(i.getAction())));
    }

    private static final String DATA = "com.obdera.yuanjian.action.DATA";

    /** The calendar of the day's screen marks the days of the teacher's lessons with the lesson days' ground. */
    @Test
    public void teachersCalendarMarksLessonDays() throws Exception {
        day = open(home = UserLogin.teacher());
        UserLogin.tap(day.findViewById(R.id.course_grid));
        // a loading dialog may come after the calendar, so it is found by its type
        View month = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CourseCalendarDialog)
                .findFirst().get().findViewById(R.id.monthDateView);
        int ground = day.getResources().getColor(R.color.date_bg);
        assertTrue("a day has the lesson days' ground", UserLogin.waitFor(() -> {
            Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
            month.draw(canvas);
            ShadowCanvas drawn = Shadow.extract(canvas);
            for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) if (drawn.getDrawnRect(i).paint.getColor() == ground) return true;
            return false;
        }));
    }
}
