package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.checkphone.db.VerifyCodeDao;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a new phone by SMS code (as ChangePhoneNumberActivity starts it) for student02. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberActivityTest {

    private static final String PHONE = "13900000022";

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        PageExtra.setUid("40002");
        PageExtra.setUserName("student02");
        PageExtra.setNotify("0");
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Starts the page as ChangePhoneNumberActivity does and asks for a code. */
    private PhoneNumberActivity requestCode() throws Exception {
        Bundle b = new Bundle();
        b.putString("FORM_TAG", "change_number");
        b.putString("newNumber", PHONE);
        PhoneNumberActivity page = Robolectric.buildActivity(PhoneNumberActivity.class,
                new Intent().putExtras(b)).setup().get();
        page.findViewById(R.id.btn_get_code).performClick();
        // the answer reached the page once it has kept the code's hash
        assertTrue(waitFor(() -> !VerifyCodeDao.queryByPhone(PHONE).isEmpty()));
        return page;
    }

    @Test
    public void smsCodeBindsThePhone() throws Exception {
        PhoneNumberActivity page = requestCode();
        ((EditText) page.findViewById(R.id.et_check_code)).setText(ShellRoutes.sentCodes.get(PHONE));
        page.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + StubServer.lastPath(),
                waitFor(() -> PHONE.equals(StubData.byUid("40002").mobilePhone)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        PhoneNumberActivity page = requestCode();
        String wrong = "000000".equals(ShellRoutes.sentCodes.get(PHONE)) ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.et_check_code)).setText(wrong);
        page.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(StubData.byUid("40002").mobilePhone);
    }
}
