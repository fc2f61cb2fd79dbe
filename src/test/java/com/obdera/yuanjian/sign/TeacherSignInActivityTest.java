package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.sign.entity.UnSignListBean;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teacher01's sign-in of lesson 8001 (class 2001: student01 signed, student02 missing). The lesson screen's sign
 * button shows only while a lesson is on at the stand-in's fixed hours, so the screen opens after the login with
 * the Intent that LessonsDetailListAct.openTeacherSignIn builds.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherSignInActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsSignedCountAndWhoIsMissing() throws Exception {
        SignRoutes.lessons.get("8001").signed.put("40001", "2026-12-14 08:01:00");
        MainActivity home = UserLogin.teacher();
        ModelApplication.rootPath = "[\"8001\"]";
        ModelApplication.dbPath = "5001";
        home.startActivity(new Intent(home, TeacherSignInActivity.class)
                .putExtra("syllabusID", ModelApplication.rootPath).putExtra("courseID", "5001"));
        TeacherSignInActivity screen = UserLogin.open(home, TeacherSignInActivity.class);
        TextView signed = screen.findViewById(R.id.tvCurrentSign);
        assertTrue(UserLogin.waitFor(() -> "1".equals(signed.getText().toString())));
        assertEquals("/2", ((TextView) screen.findViewById(R.id.tvSignNum)).getText().toString());

        screen.findViewById(R.id.layoutUnsign).performClick();
        TeacherUnSignInActivity missing = UserLogin.open(screen, TeacherUnSignInActivity.class);
        ListView list = missing.findViewById(R.id.lvUnSign);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        UnSignListBean cls = (UnSignListBean) list.getAdapter().getItem(0);
        assertEquals(1, cls.getUnSignList().size());
        assertEquals("张华", cls.getUnSignList().get(0).getFullname());
    }
}
