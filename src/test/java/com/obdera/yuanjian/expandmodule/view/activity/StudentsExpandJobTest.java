/*
 * Opens the student's extended-materials screen for one video against the stub backend. The screen
 * is started from the home activity with the title, courseware id and video id as extras. One test
 * clicks a material and checks the PDF viewer Intent it starts and the file URL that Intent
 * carries. The other removes the active network before opening and checks that the refresh spinner
 * is not left running.
 */
package com.obdera.yuanjian.expandmodule.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "read extended materials and PDFs" of student01's video 1.1 集合的概念 (courseware 501): the screen opens
 * after the login with the Intent that the video's material button (DownloadVideoFragment, vbType 2) builds.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentsExpandJobTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void materialsOfTheVideoAreListedAndOpenAsPdf() throws Exception {
        MainActivity home = UserLogin.student();
        // The three extras are the screen's whole input; cwareID 501 selects the courseware whose
        // materials the stub returns.
        home.startActivity(new Intent(home, StudentsExpandActivity.class).putExtra("title", "1.1 集合的概念")
                .putExtra("cwareID", "501").putExtra("videoID", "0001"));
        StudentsExpandActivity activity = UserLogin.open(home, StudentsExpandActivity.class);
        UserLogin.click(activity, "集合的概念 讲义");
        // UserLogin.started gives the Intent the screen started, which is inspected here rather
        // than followed.
        Intent pdf = UserLogin.started(activity);
        assertEquals(OpenPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The file URL points at the local stub and is built from the courseware id 501.
        assertEquals("http://127.0.0.1:18080/media/501/handout.pdf", pdf.getStringExtra("fileUrl"));
    }

    /** Opened offline, the screen says so and leaves no refresh spinning, so a pull can load the list later. */
    @Test
    public void openedOfflineNoRefreshKeepsSpinning() throws Exception {
        MainActivity home = UserLogin.student();
        // A null active network makes the app see no connection; it is set before the screen
        // starts, so the screen's first load already runs offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.startActivity(new Intent(home, StudentsExpandActivity.class).putExtra("title", "1.1 集合的概念")
                .putExtra("cwareID", "501").putExtra("videoID", "0001"));
        StudentsExpandActivity activity = UserLogin.open(home, StudentsExpandActivity.class);
        // A spinner still turning here would block a later pull from loading the list.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh_item_srl)).isRefreshing());
    }
}
