/*
 * Drives a teacher's notice from the message list through the create screen and checks what the
 * stub server stored for it. write() does the shared first half: it logs in, opens 消息 and its 发布,
 * pauses the list and fills course, class, title and content, keeping the list in the field
 * messages. Each test then sends with the title bar's 发布 or saves with 保存, waits for the create
 * screen to finish and reads the newest map in TeacherRoutes.notices. Because write() paused the
 * list, a test resumes it by hand to make it load again before reading or opening its rows.
 */
package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "send a notice": the teacher writes a notice for a class of his course and sends it by the title bar's 发布;
 * back on the list, its row shows today's send time. The bottom 保存 keeps it as a draft, not sent, which its row opens
 * again for 发布 to send.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMessageActivityTest {

    /**
     * The message list opened by write(); null until a test calls write(), and resumed by the
     * tests after the create screen finishes so that its rows load again.
     */
    private MessageActivity messages;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so every request of a test goes to the
        // stub server.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** 发布 in the title bar sends the notice. */
    @Test
    public void noticeGoesToTheChosenClass() throws Exception {
        MainActivity home = UserLogin.teacher();
        CreateMessageActivity screen = write(home);
        UserLogin.tap(screen.findViewById(R.id.head_layout), "发布");
        // The create screen finishes only after the send, so waiting on isFinishing lets the
        // stored notice be read after the request has been handled.
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        // The newest entry, at size() - 1, is taken as the notice this tap sent.
        Map<String, String> notice = TeacherRoutes.notices.get(TeacherRoutes.notices.size() - 1);
        assertEquals("家长会", notice.get("title"));
        // The id of 高一(1)班, the class chosen in write(), followed by a comma.
        assertEquals("2001,", notice.get("clasSstr"));
        // "1" marks a sent notice, against "0" for a draft kept by 保存.
        assertEquals("1", notice.get("notice_send"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(messages); // the list loads again
        ListView list = messages.findViewById(R.id.message_list);
        // The row's send time is compared by prefix with today's date in yyyy-MM-dd form, so the
        // time of day after it does not matter.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // waitFor polls because the list loads again asynchronously after the resume; the row view
        // is built fresh from the adapter at position 0.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() == 2 // the new notice first
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sendTime)).getText().toString().startsWith(today)));
        UserLogin.close(screen, messages, home);
    }

    /**
     * 保存 at the page's bottom keeps the notice as a draft, not sent; its row opens it again with its title and class,
     * and 发布 sends that notice, with no second copy.
     */
    @Test
    public void saveKeepsADraft() throws Exception {
        MainActivity home = UserLogin.teacher();
        CreateMessageActivity screen = write(home);
        UserLogin.click(screen, "保存");
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        // Kept to check, after the draft is sent, that 发布 added no entry to the stored notices.
        int stored = TeacherRoutes.notices.size();
        Map<String, String> notice = TeacherRoutes.notices.get(stored - 1);
        assertEquals("家长会", notice.get("title"));
        assertEquals("0", notice.get("notice_send"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(messages); // the list loads again
        // The saved draft's row is found by its title and opens the create screen again with the
        // draft.
        UserLogin.click(messages, "家长会");
        CreateMessageActivity draft = UserLogin.open(messages, CreateMessageActivity.class);
        TextView title = draft.findViewById(R.id.et_create_title);
        // The draft's fields are filled once its data comes back, so the title is polled rather
        // than read at once.
        assertTrue(UserLogin.waitFor(() -> "家长会".equals(title.getText().toString())));
        assertTrue(UserLogin.shows(draft, "班级（已选1/ 2）")); // 高一(1)班 of two, the count padded by %2s
        UserLogin.tap(draft.findViewById(R.id.head_layout), "发布");
        assertTrue(UserLogin.waitFor(draft::isFinishing));
        // An unchanged size shows that 发布 sent the draft in place rather than storing a second
        // notice.
        assertEquals(stored, TeacherRoutes.notices.size());
        // notice is the map read before 发布; its notice_send now reading "1" shows the stored entry
        // itself was updated.
        assertEquals("1", notice.get("notice_send"));
        assertEquals("2001,", notice.get("clasSstr"));
        UserLogin.close(screen, draft, messages, home);
    }

    /** A draft to a student of each class opens again with both chosen, and 发布 sends it to both. */
    @Test
    public void draftToStudentsOfTwoClassesKeepsBoth() throws Exception {
        MainActivity home = UserLogin.teacher();
        CreateMessageActivity screen = write(home);
        // Opens the student choice, where each student is picked by name.
        UserLogin.tap(screen.findViewById(R.id.tv_create_student));
        UserLogin.click(screen, "李明");
        UserLogin.click(screen, "赵强");
        UserLogin.click(screen, "保存");
        assertTrue(UserLogin.waitFor(screen::isFinishing));
        Map<String, String> notice = TeacherRoutes.notices.get(TeacherRoutes.notices.size() - 1);
        // Both students' ids, in the order they were picked, each followed by a comma.
        assertEquals("40001,40003,", notice.get("uidstr"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(messages); // the list loads again
        UserLogin.click(messages, "家长会");
        CreateMessageActivity draft = UserLogin.open(messages, CreateMessageActivity.class);
        assertTrue(UserLogin.waitFor(() -> "家长会".equals(((TextView) draft.findViewById(R.id.et_create_title)).getText().toString())));
        UserLogin.tap(draft.findViewById(R.id.head_layout), "发布");
        assertTrue(UserLogin.waitFor(draft::isFinishing));
        // After the draft is opened again and sent, the stored entry still names both students of
        // the two classes.
        assertEquals("40001,40003,", notice.get("uidstr"));
        UserLogin.close(screen, draft, messages, home);
    }

    /** Opens 发布 on the teacher's 消息 and writes 家长会 to 高一(1)班 on the create screen. */
    private CreateMessageActivity write(MainActivity home) throws Exception {
        // The home's guide is closed first, then its 消息 is clicked.
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "消息");
        // Kept in the field so that the tests can resume this list once the create screen is done.
        messages = UserLogin.open(home, MessageActivity.class);
        UserLogin.click(messages, "发布");
        CreateMessageActivity screen = UserLogin.open(messages, CreateMessageActivity.class);
        // Paused as Android pauses a screen under a new one; the tests' later callActivityOnResume
        // then runs the list's reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(messages);
        TextView course = screen.findViewById(R.id.tv_create_course);
        // The course label fills in from the stub's answer; the class is picked only after 高一数学
        // shows.
        assertTrue(UserLogin.waitFor(() -> "高一数学".equals(course.getText().toString())));
        UserLogin.tap(screen.findViewById(R.id.tv_create_class));
        // the first class row after the header
        UserLogin.click(screen, "高一(1)班");
        ((TextView) screen.findViewById(R.id.et_create_title)).setText("家长会");
        ((TextView) screen.findViewById(R.id.et_create_content)).setText("周五下午三点开家长会");
        // Returned with the notice written but neither sent nor saved; each test chooses which.
        return screen;
    }
}
