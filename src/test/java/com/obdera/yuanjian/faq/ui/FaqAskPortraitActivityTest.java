/*
 * Sends a student's textbook question with text, a picture and a voice recording through the whole
 * 答疑 flow against the stub backend: the board, the course, the category, the chapter and page,
 * then the ask screen. hold() supplies the long press the voice area needs. The gallery result and
 * the recorded file are fed in by hand. The test then reads the entry the stub added to
 * FaqRoutes.faqs, using the list's size from before the test as its index.
 */
package com.obdera.yuanjian.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.faq.faqboard.FaqBoardNewAct;
import com.obdera.yuanjian.stub.FaqRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Student01's textbook question (教材答疑): 答疑, 提问, 高一数学, the chapter and page, then text, a picture and a recording. */
@RunWith(RobolectricTestRunner.class)
public class FaqAskPortraitActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** A finger pressed on the middle of v, held past the long-press time, and lifted (UserLogin.tap only taps). */
    private static void hold(View v) throws Exception {
        UserLogin.waitFor(v::isShown);
        Rect seen = new Rect();
        // The view must be fully on screen, so the centre computed from the visible rectangle lies
        // inside it and the touch reaches it.
        assertTrue(v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight());
        long down = SystemClock.uptimeMillis();
        // The events go to the root view in window coordinates from getGlobalVisibleRect, so
        // dispatch finds v the way a real touch would.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        // Idling the main looper 500 ms past the long-press timeout lets the pending long-press
        // callback run, which starts the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        // The UP event keeps the DOWN time as its down time, so both belong to one gesture.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        // The extra 300 ms lets the work posted by the release run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void questionWithPictureAndVoiceIsSent() throws Exception {
        // The size is taken before anything is sent, so the new question is found at this index
        // afterwards.
        int before = FaqRoutes.faqs.size();
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("答疑".equals(p.getName())) p.start(home);
        FaqBoardNewAct board = UserLogin.open(home, FaqBoardNewAct.class);
        // The board's right title button leads to the course picker that starts a new question.
        UserLogin.tap(board.findViewById(com.obdera.webcast.R.id.bar_right));
        FaqCourseActivity courses = UserLogin.open(board, FaqCourseActivity.class);
        UserLogin.click(courses, "高一数学");
        FaqCategoryActivity categories = UserLogin.open(courses, FaqCategoryActivity.class);
        UserLogin.click(categories, "教材答疑");
        SelectChapterActivity chapter = UserLogin.open(categories, SelectChapterActivity.class);
        UserLogin.tap(chapter.findViewById(R.id.et_chapter));
        // Item 0 of the chapter popup is the first chapter.
        UserLogin.tapItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 0); // 第一章 集合
        ((EditText) chapter.findViewById(R.id.faq_page_edit)).setText("12");
        UserLogin.click(chapter, "下一步");
        FaqAskPortraitActivity screen = UserLogin.open(chapter, FaqAskPortraitActivity.class);
        ((EditText) screen.findViewById(R.id.faq_ask_content_edit)).setText("交集和并集怎么区分？");
        // a recording: a finger held on the voice area (长按录音) starts it, 结束录音 ends it
        TextView length = screen.findViewById(R.id.faq_ask_voice_time);
        assertEquals("长按录音", length.getText().toString());
        hold(screen.findViewById(R.id.faq_ask_voice_district));
        UserLogin.click(screen, "结束录音");
        // After recording, the length label changes from 长按录音 to digits followed by a double
        // quote, such as 3".
        assertTrue(length.getText().toString(), length.getText().toString().matches("\\d+\""));
        // a picture from the gallery
        UserLogin.tap(screen.findViewById(R.id.faq_ask_photo_button));
        // Item 1 of the photo dialog's list leads to the gallery, whose answer the test supplies
        // itself.
        UserLogin.tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver's shadow serves these bytes for the Uri, so the screen can read the
        // picture it is handed.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The gallery launch the screen made is answered with result code -1, RESULT_OK, and the
        // picture's Uri.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), -1, new Intent().setData(picture));
        // The question field is private, so reflection reaches it to get the path the recording is
        // kept at.
        Field question = FaqAskPortraitActivity.class.getDeclaredField("question");
        question.setAccessible(true);
        // The recording's file is written here directly, so content is at the question's path when
        // it is sent.
        try (FileOutputStream voice = new FileOutputStream(((FaqQuestion) question.get(screen)).getArmPath())) {
            voice.write(new byte[]{4, 5}); // what the microphone recorded
        }
        UserLogin.tap(screen.titleBar.getRightButton());
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        FaqRoutes.Faq asked = FaqRoutes.faqs.get(before);
        assertEquals(301, asked.boardID);
        // The text comes first, then an img tag for the picture; both the picture and the voice
        // tag carry http addresses rather than local paths.
        assertTrue(asked.content, asked.content.startsWith("交集和并集怎么区分？<img id=\"0\" src=\"http"));
        assertTrue(asked.content, asked.content.contains("<cdel_voice>http"));
    }
}
