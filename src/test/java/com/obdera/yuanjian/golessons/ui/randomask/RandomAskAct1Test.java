package com.obdera.yuanjian.golessons.ui.randomask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job "random ask a student and award coins": the stand-in picks a student of the lesson's class. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RandomAskAct1Test {

    private RandomAskAct1 screen;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Opens the screen as LessonsDetailListAct does for a lesson of the syllabus, then shakes. */
    private void shake(String syllabusId) throws Exception {
        ModelApplication.rootPath = "[\"" + syllabusId + "\"]";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RandomAskAct1.class)
                .putExtra("SyllabusID", syllabusId).putExtra("CourseID", "101");
        screen = Robolectric.buildActivity(RandomAskAct1.class, start).setup().get();
        screen.findViewById(R.id.shake_image).performClick();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void shakenStudentOfTheClassGetsTheCoins() throws Exception {
        shake("7001");
        TextView name = (TextView) screen.findViewById(R.id.tv_user_name);
        await(() -> name.getText().length() > 0);
        StubData.User picked = null;
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.fullName.contentEquals(name.getText())) picked = u;
        }
        assertTrue("not a student of class 2001: " + name.getText(), picked != null && "2001".equals(picked.classId));
        assertEquals("高一(1)班", ((TextView) screen.findViewById(R.id.tv_user_classname)).getText().toString());

        screen.findViewById(R.id.btn_submit).performClick();
        View reward = screen.findViewById(R.id.coin_reward);
        await(() -> reward.getVisibility() == View.VISIBLE);
        assertEquals("已奖励3个金豆", ((TextView) reward).getText().toString());
        assertEquals(3, InClassRoutes.coinsOf(picked.uid));
    }

    @Test
    public void syllabusWithoutStudentsShowsNoOne() throws Exception {
        shake("7999");
        await(() -> "获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }
}
