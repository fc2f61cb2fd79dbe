package com.obdera.yuanjian.golessons.ui.brainstorm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "brainstorm: post ideas": a student posts an idea to the lesson's running brainstorm. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StormReportIdeaActTest {

    private StormReportIdeaAct screen;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("40001");
        PageExtra.setIsTeacher(false);
        AppPreferences.getInstance3().putString("xjbk_prepareID", InClassRoutes.PREPARE_ID);
        // as LessonsDetailListAct opens a running brainstorm for a student
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StormReportIdeaAct.class)
                .putExtra("prepareID", InClassRoutes.PREPARE_ID).putExtra("actionId", InClassRoutes.STORM_ID)
                .putExtra("brainstormID", InClassRoutes.STORM_ID);
        screen = Robolectric.buildActivity(StormReportIdeaAct.class, start).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void postedIdeaIsStored() throws Exception {
        ((EditText) screen.findViewById(R.id.et_idea)).setText("出租车计价");
        screen.findViewById(R.id.bar_right).performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        String done = "提交成功，您可重新编辑或者等待活动结束";
        for (long end = System.currentTimeMillis() + 10000; !done.equals(toastText())
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(done, toastText());
        assertEquals("出租车计价", InClassRoutes.ideaOf("40001"));
    }

    @Test
    public void emptyIdeaIsRefused() {
        screen.findViewById(R.id.bar_right).performClick();
        assertEquals("用户回答不能为空", toastText());
        assertNull(InClassRoutes.ideaOf("40001"));
    }
}
