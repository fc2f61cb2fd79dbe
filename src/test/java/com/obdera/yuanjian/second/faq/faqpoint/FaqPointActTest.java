/*
 * Sends a question about a knowledge point from FaqPointAct, reached through 答疑, the board's right
 * bar button, the course 高一数学 and the category 知识点提问. open() does this navigation and fills the
 * title and content, so each test changes only the voice, the picture or the chosen point. Touches
 * go through the root view at the target's on-screen centre, and a long press is made by holding
 * the main looper past the long-press timeout. Results are read from the toast, the screen's
 * finishing, and the entries added to FaqRoutes.faqs.
 */
package com.obdera.yuanjian.second.faq.faqpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.faq.ui.FaqCategoryActivity;
import com.obdera.yuanjian.faq.ui.FaqCourseActivity;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.faq.faqboard.FaqBoardNewAct;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Student01 asks about a knowledge point of 高一数学: 答疑, 提问, the course, 知识点提问 (FaqPointAct), with a voice. */
@RunWith(RobolectricTestRunner.class)
public class FaqPointActTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Polls for at most 10 s: 50 ms of main-looper time and a 20 ms sleep per round. It returns
     * quietly on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** 答疑, 提问, the course 高一数学 and its category 知识点提问. */
    private FaqPointAct open() throws Exception {
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqBoardNewAct board = UserLogin.open(home, FaqBoardNewAct.class);
        // On the board the right bar button is 提问, which opens the course list.
        UserLogin.tap(board.findViewById(com.obdera.webcast.R.id.bar_right));
        FaqCourseActivity courses = UserLogin.open(board, FaqCourseActivity.class);
        UserLogin.click(courses, "高一数学");
        FaqCategoryActivity categories = UserLogin.open(courses, FaqCategoryActivity.class);
        UserLogin.click(categories, "知识点提问");
        FaqPointAct screen = UserLogin.open(categories, FaqPointAct.class);
        // Point rows carry their id as a String tag, which is how they are found and tapped.
        waitFor(() -> screen.pointList.findViewWithTag("601") != null);
        ((EditText) screen.findViewById(R.id.faq_title)).setText("交集和并集怎么区分？");
        ((EditText) screen.findViewById(R.id.faq_content)).setText("A∩B 和 A∪B 总是记混。");
        return screen;
    }

    @Test
    public void questionOnChosenPointIsStored() throws Exception {
        FaqPointAct screen = open();
        // The new question is expected at this index of the stub's list.
        int before = FaqRoutes.faqs.size();
        // a voice: a finger held on the record button for more than a second
        View record = screen.findViewById(R.id.faq_record_arm);
        Rect seen = new Rect();
        // The record button must be wholly visible, so the centre of its visible rectangle, in
        // root-view coordinates, is sure to land on it.
        assertTrue(record.getGlobalVisibleRect(seen) && seen.width() == record.getWidth() && seen.height() == record.getHeight());
        long down = SystemClock.uptimeMillis();
        record.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        // Holding the main looper 100 ms past the long-press timeout lets the long press fire
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        Thread.sleep(1100); // the recording's length is taken from the wall clock
        // ACTION_UP keeps the DOWN's downTime, so the pair forms one gesture.
        record.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView length = screen.findViewById(R.id.tv_audio_time);
        // The length label shows whole seconds followed by a quote mark, such as 1".
        assertTrue(length.getText().toString(), length.isShown() && length.getText().toString().matches("\\d+\""));
        // The file at the recorder's path is filled before sending, so the upload has bytes to
        // carry.
        try (FileOutputStream voice = new FileOutputStream(screen.voiceRecorder.getVoicePath())) {
            voice.write(new byte[]{4, 5}); // what the microphone recorded
        }
        UserLogin.tap(screen.pointList.findViewWithTag("601"));
        // 601 is tapped and then 502; the stored pointID is 502, so the later pick is the one
        // sent.
        UserLogin.tap(screen.pointList.findViewWithTag("502"));
        UserLogin.tap(screen.findViewById(com.obdera.webcast.R.id.bar_right)); // 发送
        waitFor(screen::isFinishing);

        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, FaqRoutes.faqs.size());
        FaqRoutes.Faq asked = FaqRoutes.faqs.get(before);
        assertEquals("交集和并集怎么区分？", asked.title);
        assertEquals("502", asked.pointID);
        assertEquals(301, asked.boardID);
        // The voice was uploaded and its address put into the content inside a <cdel_voice> tag.
        assertTrue(asked.content, asked.content.contains("<cdel_voice>http"));
    }

    @Test
    public void pickedPictureIsDeletedByYes() throws Exception {
        // With external storage reported as mounted, choosing from the album goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with storage
        FaqPointAct screen = open();
        UserLogin.tap(screen.findViewById(R.id.add_btn));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The screen can read three bytes from the picked URI.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // -1 is Activity.RESULT_OK; the picked URI comes back as the result of the album request
        // the screen started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), -1, new Intent().setData(picture));
        // a finger held on the picture asks 是否删除此图片？
        assertTrue(UserLogin.waitFor(() -> screen.multiImage.getChildAt(0) instanceof ViewGroup));
        View shown = ((ViewGroup) screen.multiImage.getChildAt(0)).getChildAt(0);
        Rect seen = new Rect();
        assertTrue(shown.getGlobalVisibleRect(seen) && seen.width() == shown.getWidth() && seen.height() == shown.getHeight());
        long down = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The delete question appears in the dialog's tv_no_net view.
        assertTrue(UserLogin.waitFor(() -> ((TextView) asked.findViewById(R.id.tv_no_net)).getText().toString().equals("是否删除此图片？")));
        UserLogin.tap(asked, "是");
        // Deleting the only picture hides the whole strip.
        assertEquals(View.GONE, screen.multiImage.getVisibility());
    }

    @Test
    public void questionWithoutPointIsRefused() throws Exception {
        FaqPointAct screen = open();
        int before = FaqRoutes.faqs.size();
        UserLogin.tap(screen.findViewById(com.obdera.webcast.R.id.bar_right)); // 发送
        // Nothing is sent without a point, so one idle is enough for the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择知识点！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refusal leaves the stub's list unchanged and the screen open.
        assertEquals(before, FaqRoutes.faqs.size());
    }
}
