package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList.TaskListEntity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "review task results and give coins": the answers of the ended task 9002 (10 coins at most) and the coins given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for the task's text above both answers
public class OtherTaskResultActivityTest {

    private OtherTaskResultActivity screen;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        // the task as the teacher's task list gives it; TaskNavigator opens a teacher's task here
        TaskListEntity task = new TaskListEntity();
        task.setDailyTaskID("9002");
        task.setCourseID("101");
        task.setTheme("集合运算练习");
        task.setInstructions("完成课后习题1-5");
        task.setCoins("10");
        task.setCurStatus("0");
        task.setIsScore("0");
        task.setTaskTypeID("3");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OtherTaskResultActivity.class).putExtra("taskDetail", task);
        screen = Robolectric.buildActivity(OtherTaskResultActivity.class, start).setup().get();
        rows = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2));
    }

    @After
    public void tearDown() {
        StubServer.stop();
        PageExtra.setIsTeacher(false);
    }

    // the clock moves on, so the list's loading frame is taken away a second after the answers come
    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private EditText coins(int row) {
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.student_get_coins_edit_text);
    }

    @Test
    public void answersAreShownAndCoinsGiven() throws Exception {
        assertEquals("李明", ((TextView) rows.getChildAt(0).findViewById(R.id.student_name_text_view)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.jointask_num)).getText().toString());
        assertEquals("/3", ((TextView) screen.findViewById(R.id.total_student_num)).getText().toString());
        assertEquals("10", coins(1).getText().toString()); // the task's coins are offered to each
        coins(0).setText("6");
        screen.findViewById(R.id.submit_button).performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        assertTrue(waitFor(() -> "打分成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> first = TeacherRoutes.answers.get(0), second = TeacherRoutes.answers.get(1);
        assertEquals("40001", first.get("userID"));
        assertEquals("6", first.get("getCoins"));
        assertEquals("10", second.get("getCoins"));
    }

    @Test
    public void moreThanTheTaskOffersIsCutDown() {
        coins(0).setText("15");
        assertEquals("金豆数不能超过设定的最大值", ShadowToast.getTextOfLatestToast());
        assertEquals("10", coins(0).getText().toString());
    }
}
