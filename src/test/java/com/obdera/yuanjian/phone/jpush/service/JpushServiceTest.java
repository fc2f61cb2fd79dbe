/*
 * Checks push registration by JpushService. After a login against StubServer, the service fetches
 * the user's tags, writes the alias and tag set to the jpush SharedPreferences and stops itself.
 * Without a login it stops at once and writes nothing. The tests read that preferences file
 * directly and treat the service stopping itself as the sign that its work is done.
 */
package com.obdera.yuanjian.phone.jpush.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration: the logged-in user's tags from the backend become the push alias and tags. */
@RunWith(RobolectricTestRunner.class)
public class JpushServiceTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
        PageExtra.setLogin(false); // the login's static default, so that the next test starts logged out
    }

    private SharedPreferences push() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the service writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0);
    }

    @Test
    public void loggedInUserGetsTheTagsOfSchoolClassAndRole() throws Exception {
        UserLogin.student(); // nothing in the app starts the service: started plainly after the login
        JpushService service = Robolectric.buildService(JpushService.class).create().get();
        // The tag request runs in the background, so the loop idles the main looper and sleeps
        // until the service has stopped itself or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; !shadowOf(service).isStoppedBySelf()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The alias is the logged-in user's uid.
        assertEquals("40001", push().getString("alias", null));
        // Compared as a set, so order does not matter: school, role, class and a version-code tag.
        assertEquals(new HashSet<>(Arrays.asList("school_1001", "student", "class_2001", "VersionCode_1")),
                push().getStringSet("tags", null));
    }

    @Test
    public void withoutLoginNothingIsRegistered() {
        JpushService service = Robolectric.buildService(JpushService.class).create().get();
        // Without a login, create() alone already ends in stopSelf, with no looper idling.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(push().contains("alias"));
    }
}
