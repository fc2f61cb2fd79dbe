package com.obdera.yuanjian.exam.newexam.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A homework's questions with their analysis (HomeWorkDetailActivity, as TeacherHomeworkAdapter starts it). */
// BaseApplication until ModelApplication builds
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeWorkDetailActivityTest {

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties");
        AppPrefs.init(app);
        PageExtra.setUid("40001");
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheHomeworksQuestionsByPart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class);
        intent.putExtra("workID", "9001");
        intent.putExtra("title", "第一单元作业");
        HomeWorkDetailActivity a = Robolectric.buildActivity(HomeWorkDetailActivity.class, intent).setup().get();
        TextView info = a.findViewById(R.id.tv_question_info);
        for (long end = System.currentTimeMillis() + 15000; info.getText().length() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("1/2", info.getText().toString());
        assertEquals("一、单选题", ((TextView) a.findViewById(R.id.tv_question_type)).getText().toString());
    }
}
