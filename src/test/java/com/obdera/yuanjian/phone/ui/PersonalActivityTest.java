package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "Me" page: logging out after confirming; cancelling keeps the session. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void loggedIn() {
        PageExtra.setUid("40001");
        PageExtra.setUserName("student01");
        PageExtra.setLogin(true);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private PersonalActivity askLogout() {
        PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ((View) withText(me.getWindow().getDecorView(), "退出当前账号").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return me;
    }

    @Test
    public void confirmedLogoutOpensLogin() {
        PersonalActivity me = askLogout();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton.performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PageExtra.isLogin());
        assertEquals("", PageExtra.getUid());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        PersonalActivity me = askLogout();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().cancelButton.performClick();
        assertNull(shadowOf(me).getNextStartedActivity());
        assertTrue(PageExtra.isLogin());
    }
}
