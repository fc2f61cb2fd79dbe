/*
 * Tests the collection screen StoreActivity against StubServer. It builds the screen directly with
 * Robolectric after a student login. The first test opens a course's collected questions in
 * GBDoQuestionActivity, removes one through the exit-confirm dialog, and checks that
 * SignRoutes.collected no longer holds it. The second test loads the screen once while the server
 * is running, then builds it again after stopping the server, and expects the stored courses to
 * show with the loading view hidden.
 */
package com.obdera.yuanjian.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The collection (收藏题集): student01 holds two questions of 数学 and one of 语文, and opens those of 数学.
 * Nothing in the app starts StoreActivity: it is started after the login with a plain Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void collectedQuestionsOfACourseAreShownAndOneIsTakenOut() throws Exception {
        MainActivity home = UserLogin.student();
        // setup() takes the activity through create, start and resume, so its first request is
        // already under way.
        StoreActivity screen = Robolectric.buildActivity(StoreActivity.class, new Intent(home, StoreActivity.class)).setup().get();
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "语文")));
        UserLogin.click(screen, "数学");
        GBDoQuestionActivity questions = UserLogin.open(screen, GBDoQuestionActivity.class);
        // The cmd extra pins the mode in which the collection opens GBDoQuestionActivity.
        assertEquals(4, questions.getIntent().getIntExtra("cmd", 0));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(questions, "1.下列哪个数是质数？")));
        UserLogin.click(questions, "已收藏");
        // The dialog's exit button confirms the removal of the collected question.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
        // Waits until no collected row pairs student 40001 with 7001 in the two fields checked.
        assertTrue(UserLogin.waitFor(() -> SignRoutes.collected.stream().noneMatch(r -> r[0].equals("40001") && r[4].equals("7001"))));
        // The counter drops to 1/1, one of the two 数学 questions remaining.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(questions, "1/1")));
    }

    /** Opened again while the network fails, the screen shows the courses kept on the device, no longer covered by its loading view. */
    @Test
    public void whenTheNetworkFailsTheCoursesOnTheDeviceShow() throws Exception {
        MainActivity home = UserLogin.student();
        StoreActivity first = Robolectric.buildActivity(StoreActivity.class, new Intent(home, StoreActivity.class)).setup().get();
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(first, "语文")));
        // The first screen loads the courses while the server is running, and only then is the
        // server stopped, so the second screen has to show what the first one kept.
        UserLogin.close(first);
        StubServer.stop();
        StoreActivity screen = Robolectric.buildActivity(StoreActivity.class, new Intent(home, StoreActivity.class)).setup().get();
        // Both conditions must hold together: the courses are listed and the loading view is no
        // longer visible.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "语文")
                && screen.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE));
    }
}
