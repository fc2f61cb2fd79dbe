package com.obdera.yuanjian.exam.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;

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

/** A teacher publishes an edited paper to a class (SendPaperActivity, as SendPaperActivity.launch starts it). */
// BaseApplication until ModelApplication builds
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendPaperActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        PageExtra.setUid("30001");
        // the teacher's classes, as the lesson screens store them
        AppPreferences.getInstance().putString("classList",
                "[{\"classID\":2001,\"className\":\"高一(1)班\"},{\"classID\":2002,\"className\":\"高一(2)班\"}]");
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static SendPaperActivity open() {
        ExamTeaObj paper = new ExamTeaObj();
        paper.setPaperID(6001);
        paper.setPaperName("数学期中模拟考试");
        paper.setOpenStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPaperActivity.class);
        intent.putExtra("paramsBean", paper);
        return Robolectric.buildActivity(SendPaperActivity.class, intent).setup().get();
    }

    @Test
    public void publishesToTheChosenClass() throws Exception {
        SendPaperActivity a = open();
        ((EditText) a.findViewById(R.id.et_time_limit)).setText("45");
        ((LinearLayout) a.findViewById(R.id.layout_classlist)).getChildAt(0).performClick();
        a.findViewById(R.id.tv_publish).performClick();
        ExitConfirmDialog.ExitConfirmView confirm = ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView();
        assertEquals("确认发布试卷?", confirm.messageView.getText().toString());
        confirm.exitButton.performClick();
        for (long end = System.currentTimeMillis() + 15000; !a.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2001", ExamRoutes.publishedTo("6001"));
    }

    @Test
    public void publishingWithoutAClassIsRefused() {
        SendPaperActivity a = open();
        ((EditText) a.findViewById(R.id.et_time_limit)).setText("45");
        a.findViewById(R.id.tv_publish).performClick();
        assertEquals("请至少选择一个班级发布", ShadowToast.getTextOfLatestToast());
        assertNull(ExamRoutes.publishedTo("6001"));
    }
}
