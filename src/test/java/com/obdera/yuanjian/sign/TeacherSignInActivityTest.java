package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.sign.entity.UnSignListBean;
import com.obdera.yuanjian.stub.SignRoutes;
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

/** Teacher01 runs the sign-in of lesson 8001 (class 2001: 李明 and 张华) and sees who is missing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeacherSignInActivityTest {

    @Before
    public void startBackend() throws Exception {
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

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** As LessonsDetailListAct.openTeacherSignIn starts it. */
    private TeacherSignInActivity open() {
        ModelApplication.rootPath = "[\"8001\"]";
        ModelApplication.dbPath = "5001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherSignInActivity.class)
                .putExtra("syllabusID", ModelApplication.rootPath).putExtra("courseID", "5001");
        return Robolectric.buildActivity(TeacherSignInActivity.class, intent).setup().get();
    }

    @Test
    public void showsSignedCountAndWhoIsMissing() throws Exception {
        SignRoutes.lessons.get("8001").signed.put("40001", "2026-12-14 08:01:00");
        TeacherSignInActivity screen = open();
        TextView signed = screen.findViewById(R.id.tvCurrentSign);
        waitFor(() -> "1".equals(signed.getText().toString()));
        assertEquals("1", signed.getText().toString());
        assertEquals("/2", ((TextView) screen.findViewById(R.id.tvSignNum)).getText().toString());

        screen.findViewById(R.id.layoutUnsign).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherUnSignInActivity.class.getName(), next.getComponent().getClassName());
        TeacherUnSignInActivity missing = Robolectric.buildActivity(TeacherUnSignInActivity.class, next).setup().get();
        ListView list = missing.findViewById(R.id.lvUnSign);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        UnSignListBean cls = (UnSignListBean) list.getAdapter().getItem(0);
        assertEquals(1, cls.getUnSignList().size());
        assertEquals("张华", cls.getUnSignList().get(0).getFullname());
    }

    @Test
    public void lessonWithoutSignInsShowsNoData() throws Exception {
        TeacherSignInActivity screen = open();
        TextView hint = screen.findViewById(R.id.tvWeidao);
        waitFor(() -> "暂无签到数据".equals(hint.getText().toString()));
        assertEquals("暂无签到数据", hint.getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tvCurrentSign)).getText().toString());
    }
}
