/*
 * Covers the SMS code page, reached two ways, with the stub server started before and stopped
 * after every test. `enterCode` is the shared tail: it asks for a code and waits until
 * VerifyCodeDao holds an entry for PHONE, which shows the reply was handled. It then types the
 * code ShellRoutes recorded as sent and submits. The binding test goes from the profile's 手机号 row
 * through ChangePhoneNumberActivity with the old and new numbers. The second test leaves the old
 * number empty and expects the change page to stay put, and the third logs in as student02 and
 * expects PersonalModifyActivity after the code.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.checkphone.ChangePhoneNumberActivity;
import com.obdera.yuanjian.phone.checkphone.db.VerifyCodeDao;
import com.obdera.yuanjian.stub.ShellRoutes;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS code page: a new number from the profile's 手机号 row, and the login of student02, who has no phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberActivityTest {

    /**
     * The one new number used by every test; `enterCode` reads both ShellRoutes.sentCodes and the
     * VerifyCodeDao rows under this key, so the code page must hold exactly this number.
     */
    private static final String PHONE = "13900000022";

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** Asks for a code to PHONE and types the one the stand-in "sent" to it. */
    private static void enterCode(PhoneNumberActivity page) throws Exception {
        UserLogin.tap(page.findViewById(R.id.btn_get_code));
        // the answer reached the page once it has kept the code's hash
        assertTrue(UserLogin.waitFor(() -> !VerifyCodeDao.queryByPhone(PHONE).isEmpty()));
        ((EditText) page.findViewById(R.id.et_check_code)).setText(ShellRoutes.sentCodes.get(PHONE));
        // The code is read from sentCodes only after the wait above, when the request for it has
        // been answered, and is submitted straight after being typed.
        UserLogin.tap(page.findViewById(R.id.btn_submit));
    }

    @Test
    public void newNumberIsBoundAfterItsCode() throws Exception {
        PersonalInfoActivity profile = PersonalInfoActivityTest.profile();
        UserLogin.click(profile, "手机号");
        // The old number typed is the one the stub record for uid 40001 holds, so the change page
        // gets both numbers it checks before going on.
        ChangePhoneNumberActivity change = UserLogin.open(profile, ChangePhoneNumberActivity.class);
        ((EditText) change.findViewById(R.id.old_phone_number_text)).setText(StubData.byUid("40001").mobilePhone);
        ((EditText) change.findViewById(R.id.new_phone_number_text)).setText(PHONE);
        UserLogin.tap(change.findViewById(R.id.submit_button));
        // No number is typed on the code page here: it has to take the new number from the change
        // screen, or the request and the wait in `enterCode` would not match PHONE.
        enterCode(UserLogin.open(change, PhoneNumberActivity.class));
        // Binding needs a further round trip to the server after the code is submitted, so the
        // stored mobilePhone is polled rather than read once.
        assertTrue(UserLogin.waitFor(() -> PHONE.equals(StubData.byUid("40001").mobilePhone)));
    }

    @Test
    public void newNumberAloneDoesNotGoOn() throws Exception {
        PersonalInfoActivity profile = PersonalInfoActivityTest.profile();
        UserLogin.click(profile, "手机号");
        ChangePhoneNumberActivity change = UserLogin.open(profile, ChangePhoneNumberActivity.class);
        ((EditText) change.findViewById(R.id.new_phone_number_text)).setText(PHONE);
        UserLogin.tap(change.findViewById(R.id.submit_button));
        // Both asserts run straight after the tap with no looper idling, so they check only the
        // page's immediate reaction: nothing started, page not finishing.
        assertNull(shadowOf(change).getNextStartedActivity());
        assertFalse(change.isFinishing());
    }

    @Test
    public void loginWithoutPhoneAsksForACodeThenANewPassword() throws Exception {
        // Built with an empty Intent, that is, a plain start of the login screen with no extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edit)).setText("student02");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("Stu23456");
        UserLogin.tap(login.findViewById(R.id.login_text));
        // student02's login is expected to land on the code page instead of home, and unlike the
        // binding test the number is typed on this page itself.
        PhoneNumberActivity page = UserLogin.open(login, PhoneNumberActivity.class);
        ((EditText) page.findViewById(R.id.et_phone_number)).setText(PHONE);
        enterCode(page);
        // No assert follows: the test's last check is that the code page goes on to
        // PersonalModifyActivity, the page the test name says sets a new password.
        UserLogin.open(page, PersonalModifyActivity.class);
    }
}
