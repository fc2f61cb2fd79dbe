package com.obdera.yuanjian.golessons.ui.brainstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.app.AppContext;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;

import com.litao.android.lib.entity.PhotoEntry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.permison.PermissionsActivity;
import com.obdera.yuanjian.prepare.PhotosActivity;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

/** Job "brainstorm: post ideas": a student posts an idea to the running brainstorm of the lesson in class. */
@RunWith(RobolectricTestRunner.class)
public class StormReportIdeaActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    /** The idea page of the lesson's brainstorm, opened by its row (row 1). */
    private StormReportIdeaAct openIdeaPage(LessonsDetailListAct lesson) throws Exception {
        LessonsDetailListActTest.tapRow(lesson, 1);
        StormReportIdeaAct screen = UserLogin.open(lesson, StormReportIdeaAct.class);
        screens.add(0, screen);
        return screen;
    }

    /** The student writes `idea` and confirms its posting. */
    private static void post(StormReportIdeaAct screen, String idea) throws Exception {
        ((EditText) screen.findViewById(R.id.et_idea)).setText(idea);
        UserLogin.tap(screen.findViewById(R.id.bar_right));
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void postedIdeaIsStored() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        StormReportIdeaAct screen = openIdeaPage(lesson);
        post(screen, "出租车计价");
        String done = "提交成功，您可重新编辑或者等待活动结束";
        UserLogin.waitFor(() -> done.equals(toastText()));
        assertEquals(done, toastText());
        assertEquals("出租车计价", InClassRoutes.ideaOf("40001"));
    }

    /** The idea can't be posted (the network fails): the student is told so and the page is free again. */
    @Test
    public void aFailedPostIsToldAndFreesThePage() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        StormReportIdeaAct screen = openIdeaPage(lesson);
        StubServer.stop();
        post(screen, "出租车计价");
        assertTrue(UserLogin.waitFor(() -> "提交失败, 请稍后再试".equals(toastText())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    /** A student who posted before opens the page again: when the brainstorm ends, he goes on to rank the ideas. */
    @Test
    public void anIdeaPostedBeforeLeadsToRankingAtTheEnd() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        StormReportIdeaAct first = openIdeaPage(lesson);
        post(first, "出租车计价");
        assertTrue(UserLogin.waitFor(() -> "出租车计价".equals(InClassRoutes.ideaOf("40001"))));
        UserLogin.close(first);
        StormReportIdeaAct again = openIdeaPage(lesson);
        EditText idea = again.findViewById(R.id.et_idea);
        assertTrue(UserLogin.waitFor(() -> "出租车计价".contentEquals(idea.getText())));
        GroupMsg ended = new GroupMsg(); // the class's socket tells that the teacher ended the brainstorm
        ended.setContent("{\"type\":\"activity_state\",\"detailID\":\"" + InClassRoutes.STORM_ID + "\",\"state\":\"2\"}");
        EventBus.getDefault().post(ended);
        assertEquals(StormStudentSortAct.class.getName(), UserLogin.started(again).getComponent().getClassName());
    }

    /** A student picks a photo from the gallery, then one more: both stay on the page. */
    @Test
    public void aSecondPickAddsToTheFirst() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with storage
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        StormReportIdeaAct screen = openIdeaPage(lesson);
        shadowOf(screen.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        for (String photo : new String[] {"/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg"}) {
            UserLogin.tap(screen.findViewById(R.id.ll_add_img));
            ArrayList<PhotoEntry> picked = new ArrayList<>(List.of(new PhotoEntry(photo))); // as the gallery answers
            shadowOf(screen).receiveResult(UserLogin.started(screen), 1000, new Intent().putExtra("PhotoEntry", picked));
        }
        assertEquals("4(张)", ((TextView) screen.findViewById(R.id.tv_image_status)).getText().toString());
    }

    /** The gallery opens only once the student allows the camera and the storage. */
    @Test
    public void theGalleryWaitsForThePermissions() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        StormReportIdeaAct screen = openIdeaPage(lesson);
        UserLogin.tap(screen.findViewById(R.id.ll_add_img));
        Intent asked = UserLogin.started(screen);
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity()); // no gallery yet
        AppContext.setApplication(screen.getApplication()); // as the app does once its terms are agreed to
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get();
        AppContext.setApplication(null);
        screens.add(0, permissions);
        String[] both = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        shadowOf(screen.getApplication()).grantPermissions(both);
        permissions.onRequestPermissionsResult(0, both, new int[] {0, 0}); // the student allows both
        assertEquals(PhotosActivity.class.getName(), UserLogin.started(screen).getComponent().getClassName());
    }

    /** A brainstorm deleted after the lesson's list showed it: its page opens, with no topic. */
    @Test
    public void aBrainstormGoneMeanwhileOpensWithoutTopic() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        StormReportIdeaAct.start(lesson, "6999", "6999", InClassRoutes.PREPARE_ID); // as the list starts its row
        StormReportIdeaAct screen = UserLogin.open(lesson, StormReportIdeaAct.class);
        screens.add(0, screen);
        UserLogin.idle(1000); // the detail's error answer comes
        assertFalse(screen.isFinishing());
    }
}
