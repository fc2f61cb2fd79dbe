/*
 * Checks the QR screen after student01's login through `UserLogin.student`, with the stub server
 * started and stopped around each test. The screen is built from the same Intent the header button
 * would send, with home as its context. One test waits for the ImageView to get a drawable and
 * expects both the loading and error frames gone. The other replaces the GET_QR_VALUE route to
 * answer code "1" with an empty QRcode, and expects the error frame visible and loading hidden.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * student01's door code. The home header's QR button (ProfileHolder) stays hidden, as nothing in the app
 * says a school supports it: the screen is started with that button's Intent after the real login.
 */
@RunWith(RobolectricTestRunner.class)
public class QRShowActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void showsTheUsersCodeWithoutTheErrorFrame() throws Exception {
        MainActivity home = UserLogin.student();
        // `setup` takes the screen through create, start and resume, so its request for the code
        // is already under way before the first check.
        QRShowActivity page = Robolectric.buildActivity(QRShowActivity.class, new Intent(home, QRShowActivity.class)).setup().get();
        ImageView qr = page.findViewById(R.id.qr_icon);
        // The code arrives asynchronously, so the drawable is polled; `waitFor` gives false if it
        // never appears in time, failing the assert.
        assertTrue(UserLogin.waitFor(() -> qr.getDrawable() != null));
        assertEquals(View.GONE, page.findViewById(R.id.loaderror_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
    }

    /** The backend answers success with an empty code: the error frame with its retry shows instead of endless loading. */
    @Test
    public void emptyCodeShowsTheErrorFrame() throws Exception {
        MainActivity home = UserLogin.student();
        // The route is replaced after the login and before the screen is built, so the login is
        // unaffected and only the QR request gets the empty value.
        StubServer.routeKey("GET_QR_VALUE",
                c -> StubServer.Reply.json(new JSONObject().put("code", "1").put("QRcode", "")));
        QRShowActivity page = Robolectric.buildActivity(QRShowActivity.class, new Intent(home, QRShowActivity.class)).setup().get();
        // Loading must also be GONE: reaching the error frame has to hide the spinner, not leave
        // both showing.
        assertTrue(UserLogin.waitFor(() -> page.findViewById(R.id.loaderror_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
    }
}
