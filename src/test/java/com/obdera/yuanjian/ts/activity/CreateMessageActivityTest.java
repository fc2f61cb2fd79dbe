package com.obdera.yuanjian.ts.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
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
import org.robolectric.shadows.ShadowToast;

/** Job "send a notice": the teacher writes a notice for a class of his course and the stand-in stores it. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateMessageActivityTest {

    private CreateMessageActivity screen;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        // as MessageActivity's "create" button starts it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateMessageActivity.class).putExtra("pageType", "0");
        screen = Robolectric.buildActivity(CreateMessageActivity.class, start).setup().get();
        TextView classTab = screen.findViewById(R.id.tv_create_class);
        TextView course = screen.findViewById(R.id.tv_create_course);
        for (long end = System.currentTimeMillis() + 10000; course.getText().length() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("高一数学", course.getText().toString());
        classTab.performClick();
        // the first class row after the header: 高一(1)班
        LinearLayout rows = screen.findViewById(R.id.ll_container);
        rows.getChildAt(1).findViewById(R.id.rl_class_area).performClick();
        ((TextView) screen.findViewById(R.id.et_create_title)).setText("家长会");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void noticeGoesToTheChosenClass() throws Exception {
        ((TextView) screen.findViewById(R.id.et_create_content)).setText("周五下午三点开家长会");
        screen.findViewById(R.id.tv_title_save).performClick();
        for (long end = System.currentTimeMillis() + 10000; !screen.isFinishing()
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        Map<String, String> notice = TeacherRoutes.notices.get(TeacherRoutes.notices.size() - 1);
        assertEquals("家长会", notice.get("title"));
        assertEquals("2001,", notice.get("clasSstr"));
        assertEquals("1", notice.get("notice_send"));
    }

    @Test
    public void emptyContentIsRefused() {
        int held = TeacherRoutes.notices.size();
        screen.findViewById(R.id.tv_title_save).performClick();
        assertEquals("请选填写内容", ShadowToast.getTextOfLatestToast());
        assertEquals(held, TeacherRoutes.notices.size());
    }
}
