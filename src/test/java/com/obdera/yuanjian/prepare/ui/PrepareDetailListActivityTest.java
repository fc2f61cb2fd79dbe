package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem.ResourceListEntity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "prepare a lesson": the prepared lesson 5001's activities, and a resource picked in the bank added to it. */
@RunWith(RobolectricTestRunner.class)
public class PrepareDetailListActivityTest {

    private PrepareDetailListActivity screen;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        // as TeaGoLessonFragment opens today's 08:00 lesson before it begins
        Lesson lesson = new Lesson();
        lesson.setPrepareID("5001");
        lesson.setLessonID("7001");
        lesson.setLessonTitle("集合的运算");
        lesson.setIsOver("0");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PrepareDetailListActivity.class)
                .putExtra("sklb", true).putExtra("classList", "[{\"classID\":\"2001\",\"className\":\"高一(1)班\"}]")
                .putExtra("cwareID", "501").putExtra("prepareID", "5001").putExtra("syllabusID", "7001")
                .putExtra("courseID", "101").putExtra("cwName", "高一数学").putExtra("cwID", "cw101")
                .putExtra("lessonTitle", "集合的运算").putExtra("type", 2).putExtra("lesson", lesson);
        screen = Robolectric.buildActivity(PrepareDetailListActivity.class, start).setup().get();
        ListView activities = screen.findViewById(R.id.activityListView);
        assertTrue(waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 4));
    }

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

    /** What the resource bank returns (ResourceAndActionBankAct.returnSelection). */
    private static Intent picked(String... resourceIds) {
        SelectedResourceAction selection = new SelectedResourceAction();
        for (String id : resourceIds) {
            ResourceListEntity r = new ResourceListEntity();
            r.setResourceID(id);
            r.setResourceTypeID("1");
            selection.getChooseItems().add(r);
        }
        return new Intent().putExtra("type", "1").putExtra("chooseItems", selection);
    }

    @Test
    public void resourcePickedInTheBankIsAddedToTheLesson() throws Exception {
        screen.onActivityResult(400, Activity.RESULT_OK, picked("8001"));
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> added = TeacherRoutes.preparedItems.get(0);
        assertEquals("5001", added.get("prepareID"));
        assertEquals("7001", added.get("syllabusID"));
        assertEquals("8001", added.get("detailID"));
    }

    @Test
    public void emptyPickAddsNothing() throws Exception {
        screen.onActivityResult(400, Activity.RESULT_OK, picked());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, TeacherRoutes.preparedItems.size());
    }
}
