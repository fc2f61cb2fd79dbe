package com.obdera.yuanjian.second.homework.teacher.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.HomeworkRoutes;
import com.obdera.yuanjian.stub.StubServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Homework 9001 as MakeHomeworkAct hands it to EditHomeworkAndExamAct, then published by SendAssignmentActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EditHomeworkAndExamActTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        StubServer.start();
        PageExtra.setUid("30001");
        PageExtra.setSchoolId("1001");
        AppPreferences.getInstance3().putString("classList",
                "[{\"classID\":2001,\"className\":\"高一(1)班\"},{\"classID\":2002,\"className\":\"高一(2)班\"}]");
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

    /** The edit screen's "发布" leads to SendAssignmentActivity; its intent starts that screen. */
    private SendAssignmentActivity send() throws InterruptedException {
        Intent intent = new EditHomeworkIntentBuilder(0, 0, "集合练习一", "cw101", "101", "10001", 0).setWorkID("9001")
                .setClassID("2001").setOuterChapterID("601").setClassName("高一(1)班").setHasChanged(true)
                .toIntent(RuntimeEnvironment.getApplication());
        EditHomeworkAndExamAct edit = Robolectric.buildActivity(EditHomeworkAndExamAct.class, intent).setup().get();
        TextView summary = edit.findViewById(R.id.paper_title);
        waitFor(() -> summary.getText().length() > 0);
        assertEquals("共3题: 单选题3道 建议用时6分钟", summary.getText().toString());
        edit.send(); // what send_tv's (debounced, ButterKnife) click calls
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals("9001", next.getStringExtra("workID"));
        return Robolectric.buildActivity(SendAssignmentActivity.class, next).setup().get();
    }

    @Test
    public void homeworkIsPublishedToTheChosenClasses() throws Exception {
        SendAssignmentActivity screen = send();
        LinearLayout classes = screen.findViewById(R.id.classes_view_holder);
        classes.getChildAt(0).performClick();
        classes.getChildAt(1).performClick();
        screen.findViewById(R.id.publish).performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals("作业发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HomeworkRoutes.byId("9001").isIssue);
        assertEquals("2001,2002,", HomeworkRoutes.byId("9001").classIDs);
    }

    @Test
    public void noClassChosenIsRefused() throws Exception {
        SendAssignmentActivity screen = send();
        screen.findViewById(R.id.publish).performClick();
        assertEquals("请至少选择一个班级发布", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HomeworkRoutes.byId("9001").isIssue);
    }
}
