package com.obdera.yuanjian.prepare.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.CreateTaskParamsBean;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.util.Map;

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

/** Job "create a course task for classes": title, coins and classes go to the stand-in, which stores the task. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateTaskActivityTest {

    private CreateTaskActivity screen;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        AppPreferences.getInstance3().putString("classList",
                "[{\"classID\":2001,\"className\":\"高一(1)班\"},{\"classID\":2002,\"className\":\"高一(2)班\"}]");
        // as MyTaskActivity's "其他任务" menu item builds it for the course
        CreateTaskParamsBean params = new CreateTaskParamsBean(null, "101", null, "1", "3");
        params.setCwareID("501");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateTaskActivity.class)
                .putExtra("paramsBean", params);
        screen = Robolectric.buildActivity(CreateTaskActivity.class, start).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        PageExtra.setIsTeacher(false);
    }

    private void publish(String title, String coins) {
        ((EditText) screen.findViewById(R.id.task_title_edit)).setText(title);
        ((EditText) screen.findViewById(R.id.bean_count_edit)).setText(coins);
        screen.findViewById(R.id.bar_right).performClick();
    }

    @Test
    public void taskIsPublishedToTheChosenClass() throws Exception {
        publish("预习第三章", "5");
        ExitConfirmDialog confirm = (ExitConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.getContentView().exitButton.performClick();
        // the stand-in's answer: wait for its toast itself (the screen may be finishing before it)
        for (long end = System.currentTimeMillis() + 10000; !ShadowToast.showedToast("发布成功")
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(screen.isFinishing());
        Map<String, String> task = TeacherRoutes.tasks.get(TeacherRoutes.tasks.size() - 1);
        assertEquals("预习第三章", task.get("theme"));
        assertEquals("2001,", task.get("classIDs"));
        assertEquals("5", task.get("coins"));
    }

    @Test
    public void missingTitleIsRefused() {
        int held = TeacherRoutes.tasks.size();
        publish("", "5");
        assertEquals("请设置任务的标题", ShadowToast.getTextOfLatestToast());
        assertEquals(held, TeacherRoutes.tasks.size());
    }
}
