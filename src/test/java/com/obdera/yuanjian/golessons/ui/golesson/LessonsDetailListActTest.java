package com.obdera.yuanjian.golessons.ui.golesson;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job "follow a lesson's activity list and open each activity", as a student of class 2001. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LessonsDetailListActTest {

    private LessonsDetailListAct screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("40001");
        PageExtra.setUserName("student01");
        PageExtra.setIsTeacher(false);
        // as TeaGoLessonFragment opens today's running lesson
        Lesson lesson = new Lesson();
        lesson.setPrepareID(InClassRoutes.PREPARE_ID);
        lesson.setLessonID("7001");
        lesson.setLessonTitle("一次函数");
        lesson.setIsOver("2");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LessonsDetailListAct.class)
                .putExtra("sklb", true).putExtra("cwareID", "501").putExtra("prepareID", InClassRoutes.PREPARE_ID)
                .putExtra("syllabusID", "7001").putExtra("courseID", "101").putExtra("cwName", "数学")
                .putExtra("cwID", "601").putExtra("lesson", lesson);
        screen = Robolectric.buildActivity(LessonsDetailListAct.class, start).setup().get();
        list = (ListView) screen.findViewById(R.id.lessons_detail_list);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void clickRow(int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.content_layout).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void runningVoteOpensForAnswering() {
        assertEquals(4, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("[调查问卷]课堂节奏调查", title.getText().toString());
        clickRow(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VoteAskMainAct.class.getName(), next.getComponent().getClassName());
        assertEquals(InClassRoutes.VOTE_ID, next.getStringExtra("actionId"));
        assertEquals(1, next.getIntExtra("actionStatus", -1));
    }

    @Test
    public void quizNotStartedIsRefused() {
        clickRow(3);
        assertEquals("活动尚未开始 ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
