/*
 * Logs in a student and removes the active network through the ConnectivityManager shadow before
 * building ExamPaperActivity, so the activity starts offline. After a short idle, the latest toast
 * must be the failure message.
 */
package com.obdera.yuanjian.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The paperless mock exam home (ExamPaperActivity, with the Intent NoPaperPluger builds) offline with nothing cached. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void offlineWithNothingCachedIsRefused() throws Exception {
        UserLogin.student();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager tells the app there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // An Intent started from the application context, not from an activity, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Robolectric.buildActivity(ExamPaperActivity.class,
                new Intent(ModelApplication.instance, ExamPaperActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup();
        // Gives the activity 300 ms to try loading and to show its toast.
        UserLogin.idle(300);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
