/*
 * Walks password recovery from the login screen against a stub backend started and stopped around
 * each test. Each step is built with Robolectric from the Intent that the previous step started,
 * which next() picks up by polling the main looper. Fields are found by their order among the
 * visible EditTexts that views() collects, not by their ids. The full path checks that the stub
 * stores the new password; the other tests cover an unknown student code and leaving while the
 * code is checked.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.checkphone.db.VertifyCodeDao;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password recovery from the login screen: student code, SMS code to the bound phone, new password. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePswActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Collects views of the given type depth-first, in child order; a view that is not VISIBLE is
     * skipped together with its whole subtree, so hidden fields never change the indices the tests
     * use.
     */
    private static <T extends View> List<T> views(View v, Class<T> type, List<T> into) {
        if (v.getVisibility() != View.VISIBLE) return into;
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, into);
        }
        return into;
    }

    private static Intent next(Activity a) throws Exception {
        // Polls for up to ten seconds: each round runs 50 ms of main-looper time, so posted
        // callbacks and answers from the backend threads can land, then sleeps 20 ms; null means
        // nothing was started in time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null) return i;
            Thread.sleep(20);
        }
        return null;
    }

    private RetrievePswActivity enterCode(String code) throws Exception {
        // A fresh login screen is built on each call; the forget-password link opens the first
        // recovery step.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserLogin.tap(login.findViewById(R.id.forget_password));
        RetrievePswActivity first = UserLogin.open(login, RetrievePswActivity.class);
        // The first visible EditText on the first step takes the student code.
        views(first.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(code);
        UserLogin.click(first, "下一步");
        return first;
    }

    @Test
    public void codeSmsAndNewPasswordResetIt() throws Exception {
        Intent i = next(enterCode("student01"));
        assertEquals(PersonalRetriePhoneActivity.class.getName(), i.getComponent().getClassName());

        Activity phone = Robolectric.buildActivity(PersonalRetriePhoneActivity.class, i).setup().get();
        ((EditText) phone.findViewById(R.id.et_rpi_phone)).setText("13800000011");
        UserLogin.click(phone, "获取验证码");
        // Waits up to ten seconds until a verification code is saved for the phone, so the code
        // the stub sent can be read back and typed in.
        for (long end = System.currentTimeMillis() + 10000; VertifyCodeDao.findByPhone("13800000011") == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ((EditText) phone.findViewById(R.id.et_rpi_code)).setText(ShellRoutes.sentCodes.get("13800000011"));
        UserLogin.click(phone, "下一步");
        i = next(phone);
        assertEquals(PersonalPswActivity.class.getName(), i.getComponent().getClassName());

        Activity psw = Robolectric.buildActivity(PersonalPswActivity.class, i).setup().get();
        List<EditText> fields = views(psw.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        // The first two visible fields get the same password, so the new password and its
        // repetition match.
        fields.get(0).setText("NewPass88");
        fields.get(1).setText("NewPass88");
        UserLogin.click(psw, "保存");
        i = next(psw);
        assertNotNull(i);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // The stub's record for student01 must now hold the new password.
        assertEquals("NewPass88", StubData.byName("student01").password);
    }

    @Test
    public void unknownStudentCodeIsRefused() throws Exception {
        // student99 is unknown to the stub; the loop waits for whatever toast comes first.
        RetrievePswActivity first = enterCode("student99");
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The toast's text is searched in every visible TextView of its view, and must equal the
        // studentcode_err string; no next step may have been started.
        List<TextView> texts = views(ShadowToast.getLatestToast().getView(), TextView.class, new ArrayList<>());
        boolean shown = false;
        for (TextView t : texts) shown |= first.getString(R.string.studentcode_err).contentEquals(t.getText());
        assertTrue(shown);
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheCodeIsCheckedIsQuiet() throws Exception {
        // The page is closed before the check answers; the test passes as long as nothing throws
        // while the late answer is handled.
        UserLogin.close(enterCode("student01"));
        UserLogin.idle(1000);
    }
}
