/*
 * Tests MakeHomeworkAct, where the teacher picks knowledge points of chapter 601, sets a question
 * count and names the new homework. open reaches the screen through the 作业 plugin and the list's
 * 布置, then waits for the point list to load from StubServer. One test checks that 确定 adds a record
 * to HomeworkRoutes.works and starts the edit screen with its id. The other checks that an empty
 * name is refused, adding no record and starting no screen.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.list.TeacherHomeworkAct;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 builds a homework from chapter 601's points: 作业, then 布置 of the chapter (MakeHomeworkAct). */
@RunWith(RobolectricTestRunner.class)
public class MakeHomeworkActTest {

    @Before
    public void startBackend() throws Exception {
        // a ButterKnife click of an earlier test whose looper was never idled leaves clicks switched off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, advancing the main looper by 50 ms a pass and sleeping 20
        // ms; on a timeout it returns without failing, and the assertions that follow catch it.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void click(android.view.View v) throws Exception {
        UserLogin.tap(v);
    }

    /** 作业 → 布置 of the first chapter (第一章 集合, 601) of 高一数学 for 高一(1)班. */
    private MakeHomeworkAct open() throws Exception {
        MainActivity home = UserLogin.teacher();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        TeacherHomeworkAct list = UserLogin.open(home, TeacherHomeworkAct.class);
        UserLogin.click(list, "布置");
        MakeHomeworkAct screen = UserLogin.open(list, MakeHomeworkAct.class);
        RecyclerView points = screen.findViewById(R.id.rv_list);
        // The point list loads from StubServer, so the taps in the tests wait until it has rows.
        waitFor(() -> points.getAdapter() != null && points.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void selectedPointsBecomeHomework() throws Exception {
        MakeHomeworkAct screen = open();
        ((EditText) screen.findViewById(R.id.et_homework_name)).setText("集合小测");
        // ButterKnife's click listeners take one click per pass of the main looper
        click(screen.findViewById(R.id.tv_all_select));
        click(screen.findViewById(R.id.iv_batch_icon));
        android.view.View batch = screen.findViewById(R.id.rcl_make_number);
        click(batch.findViewById(R.id.iv_mark_plus));
        // Two taps on plus. The record made below holds 4 questions, as the check on quesNum
        // shows.
        click(batch.findViewById(R.id.iv_mark_plus));
        UserLogin.click(screen, "确定");
        // The screen finishes only when the homework is made, so this waits for the server's
        // answer.
        waitFor(screen::isFinishing);

        // The screen started next is the edit screen for the new homework.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The latest toast is the failure message, so a refused build shows why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), edit);
        assertEquals("生成作业成功", ShadowToast.getTextOfLatestToast());
        // The new record is the last one in HomeworkRoutes.works.
        HomeworkRoutes.Work made = HomeworkRoutes.works
                .get(HomeworkRoutes.works.size() - 1);
        assertEquals("集合小测", made.workName);
        assertEquals(4, made.quesNum);
        // The edit screen gets the record's id as a string in its workID extra.
        assertEquals(String.valueOf(made.workID), edit.getStringExtra("workID"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        MakeHomeworkAct screen = open();
        // The count is taken first so that the end of the test can prove nothing was added.
        int before = HomeworkRoutes.works.size();
        ((EditText) screen.findViewById(R.id.et_homework_name)).setText("");
        UserLogin.click(screen, "确定");
        assertEquals("请输入作业名称", ShadowToast.getTextOfLatestToast());
        // A refused name starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(before, HomeworkRoutes.works.size());
    }
}
