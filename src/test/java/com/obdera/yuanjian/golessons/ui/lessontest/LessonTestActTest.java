package com.obdera.yuanjian.golessons.ui.lessontest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.InClassRoutes;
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

/** Job "in-class quiz": the teacher sees the quiz's questions and starts it for the class. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LessonTestActTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        AppPreferences.getInstance3().putString("xjbk_prepareID", InClassRoutes.PREPARE_ID);
        AppPreferences.getInstance3().putString("xjbk_cwareID", "501");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Opens the quiz as LessonsDetailListAct does for a teacher before it started. */
    private LessonTestAct open(String quizId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LessonTestAct.class)
                .putExtra("actionId", quizId).putExtra("actionName", "一次函数小测")
                .putExtra("prepareID", InClassRoutes.PREPARE_ID);
        return Robolectric.buildActivity(LessonTestAct.class, start).setup().get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void quizIsShownAndStarted() throws Exception {
        LessonTestAct screen = open(InClassRoutes.QUIZ_ID);
        RecyclerView questions = (RecyclerView) screen.findViewById(R.id.questionList);
        await(() -> questions.getAdapter() != null);
        assertEquals(2, questions.getAdapter().getItemCount());

        screen.findViewById(R.id.bar_right).performClick();
        await(screen::isFinishing);
        assertEquals("随堂测已开始", ShadowToast.getTextOfLatestToast());
        assertEquals("1", InClassRoutes.stateOf(InClassRoutes.QUIZ_ID));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActionDoingAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownQuizIsRefused() throws Exception {
        LessonTestAct screen = open("6999");
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("获取活动详情失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
