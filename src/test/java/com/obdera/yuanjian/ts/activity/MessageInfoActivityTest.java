package com.obdera.yuanjian.ts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "see who read a notice and send it again": notice 6001 went to class 2001, where student01 has read it. */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        PageExtra.setIsTeacher(false);
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** As MessageAdapter opens a sent notice of the teacher. */
    private static MessageInfoActivity open(String noticeId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class)
                .putExtra("notice_id", noticeId).putExtra("cwareID", "501");
        return Robolectric.buildActivity(MessageInfoActivity.class, start).setup().get();
    }

    @Test
    public void readersAreShownAndTheNoticeIsSentAgain() throws Exception {
        MessageInfoActivity screen = open("6001");
        LinearLayout classes = screen.findViewById(R.id.classcontainer);
        assertTrue(waitFor(() -> classes.getChildCount() > 0));
        assertEquals("家长会通知", ((TextView) screen.findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("类型：通知  2026-12-10 09:00", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(1, classes.getChildCount());
        assertEquals("高一(1)班（1/2已读）", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_class)).getText().toString().replace(" ", "")); // its format pads the counts

        int held = TeacherRoutes.notices.size();
        screen.findViewById(R.id.bar_right).performClick(); // 再次发送
        assertTrue(waitFor(screen::isFinishing));
        Map<String, String> again = TeacherRoutes.notices.get(held);
        assertEquals("家长会通知", again.get("title"));
        assertEquals("2001,", again.get("clasSstr"));
    }

    @Test
    public void unknownNoticeIsRefused() throws Exception {
        MessageInfoActivity screen = open("6999");
        assertTrue(waitFor(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.classcontainer)).getChildCount());
        assertFalse(screen.isFinishing());
    }
}
