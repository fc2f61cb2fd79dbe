package com.obdera.yuanjian.ts.tealesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.sign.SignInActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.bean.TeaGoLessonListBean.ClassScheduleInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "go to class": today's lessons from the stand-in's timetable, a lesson's content, and a student's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TeaGoLessonActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
        PageExtra.setIsTeacher(false);
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Started as the home grid's "shangke" module starts it, then waits for the day's lessons. */
    private static ListAdapter open(String uid, String classId, boolean teacher, TeaGoLessonActivity[] screen) throws Exception {
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid(uid);
        PageExtra.setClassId(classId);
        PageExtra.setIsTeacher(teacher);
        ModelApplication.channelName = "shangke";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TeaGoLessonActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen[0] = Robolectric.buildActivity(TeaGoLessonActivity.class, start).setup().get();
        XListView list = screen[0].findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        return list.getAdapter();
    }

    private static ClassScheduleInfo row(ListAdapter rows, int position) {
        return (ClassScheduleInfo) rows.getItem(position);
    }

    @Test
    public void teacherOpensTheContentOfTodaysLesson() throws Exception {
        TeaGoLessonActivity[] screen = new TeaGoLessonActivity[1];
        ListAdapter rows = open("30001", "2001", true, screen);
        assertEquals(3 + 2, rows.getCount()); // the list's header and footer around three lessons
        ClassScheduleInfo first = row(rows, 1);
        assertEquals("高一数学", first.schoolCourseName);
        assertEquals("08:00", first.startTime);
        ((XListView) screen[0].findViewById(R.id.listview)).performItemClick(null, 1, 1);
        Intent next = shadowOf(screen[0]).getNextStartedActivity();
        // in class now: the live lesson; before or after it: the prepared activities
        Class<?> expected = "1".equals(first.lessonStatus) ? LessonsDetailListAct.class : PrepareDetailListActivity.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("prepareID"));
        assertEquals("101", next.getStringExtra("courseID"));
    }

    @Test
    public void studentSignsInButGetsNoUnpreparedLesson() throws Exception {
        TeaGoLessonActivity[] screen = new TeaGoLessonActivity[1];
        ListAdapter rows = open("40001", "2001", false, screen);
        assertEquals(2 + 2, rows.getCount());
        screen[0].findViewById(R.id.bar_right).performClick(); // 签到
        assertEquals(SignInActivity.class.getName(), shadowOf(screen[0]).getNextStartedActivity().getComponent().getClassName());

        ClassScheduleInfo physics = row(rows, 2);
        assertEquals("", physics.prepareID);
        ((XListView) screen[0].findViewById(R.id.listview)).performItemClick(null, 2, 2);
        String refusal = "0".equals(physics.lessonStatus) ? "本节课没有课堂内容" : "1".equals(physics.lessonStatus) ? "老师未备课" : "暂时没有需要您查看的内容";
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen[0]).getNextStartedActivity());
    }
}
