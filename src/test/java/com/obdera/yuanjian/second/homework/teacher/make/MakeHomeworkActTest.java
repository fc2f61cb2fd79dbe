package com.obdera.yuanjian.second.homework.teacher.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Teacher01 builds a homework from chapter 601's points, as TeacherHomeworkAct's "布置" opens MakeHomeworkAct. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MakeHomeworkActTest {

    @Before
    public void startBackend() throws Exception {
        // a ButterKnife click of an earlier test whose looper was never idled leaves clicks switched off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("30001");
        PageExtra.setSchoolId("1001");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void click(android.view.View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MakeHomeworkIntent as TeacherHomeworkAct builds it: course cw101, class 2001, chapter 601. */
    private MakeHomeworkAct open() throws InterruptedException {
        Intent intent = new MakeHomeworkIntent("cw101", "101", "2001", "601", "", "第一章 集合", "高一(1)班")
                .build(RuntimeEnvironment.getApplication());
        MakeHomeworkAct screen = Robolectric.buildActivity(MakeHomeworkAct.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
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
        click(batch.findViewById(R.id.iv_mark_plus));
        screen.onBarRightClick();
        waitFor(screen::isFinishing);

        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), edit);
        assertEquals("生成作业成功", ShadowToast.getTextOfLatestToast());
        HomeworkRoutes.Work made = HomeworkRoutes.works
                .get(HomeworkRoutes.works.size() - 1);
        assertEquals("集合小测", made.workName);
        assertEquals(4, made.quesNum);
        assertEquals(String.valueOf(made.workID), edit.getStringExtra("workID"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        MakeHomeworkAct screen = open();
        int before = HomeworkRoutes.works.size();
        ((EditText) screen.findViewById(R.id.et_homework_name)).setText("");
        screen.onBarRightClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入作业名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(before, HomeworkRoutes.works.size());
    }
}
