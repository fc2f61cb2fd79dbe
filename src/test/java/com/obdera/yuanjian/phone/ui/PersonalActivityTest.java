/*
 * Covers the personal centre reached from the student's home page. Before every test, the student
 * logs in, the home guide is closed and PersonalActivity is opened into me. askLogout taps the
 * logout item and returns the ExitConfirmDialog it shows, whose exit and cancel buttons the two
 * logout tests press. The about test follows 关于我们 to AboutActivity.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre that student01 opens from the home page's header: 关于我们, and logging out after confirming. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private PersonalActivity me;

    @Before
    public void openPersonalCentre() throws Exception {
        StubServer.start();
        MainActivity home = UserLogin.student();
        // The guide overlay takes the first touch, so it goes before 个人中心 can be clicked.
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "个人中心");
        me = UserLogin.open(home, PersonalActivity.class);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void aboutUsOpens() throws Exception {
        UserLogin.click(me, "关于我们");
        AboutActivity about = UserLogin.open(me, AboutActivity.class);
        assertTrue(UserLogin.shows(about, "关于"));
    }

    private ExitConfirmDialog askLogout() throws Exception {
        UserLogin.click(me, "退出当前账号");
        // Idling lets the dialog appear before the latest one is read; the cast fails if a dialog
        // of another kind is showing.
        UserLogin.idle(100);
        return (ExitConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmedLogoutOpensLogin() throws Exception {
        UserLogin.tap(askLogout().getContentView().exitButton);
        assertEquals(LoginActivity.class.getName(), UserLogin.started(me).getComponent().getClassName());
        assertFalse(PageExtra.isLogin());
        // Confirming ends the session and clears the stored uid.
        assertEquals("", PageExtra.getUid());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() throws Exception {
        UserLogin.tap(askLogout().getContentView().cancelButton);
        // Cancelling only dismisses the dialog.
        assertNull(shadowOf(me).getNextStartedActivity());
        assertTrue(PageExtra.isLogin());
    }
}
