/*
 * Drives the nickname edit through the screens against the stub server, which each test starts and
 * stops. `save` opens the profile and taps its 昵称 row. It then finds the page's first EditText by
 * walking the view tree, types the name and taps the page's right title button. One test pumps the
 * main looper until the page finishes, then checks the toast and the record for uid 40001. The
 * other expects a prompt for an empty name, the page still open and the stored nickname still 李明.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.stub.StubData;
import com.obdera.yuanjian.stub.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing the nickname from the profile (the page PersonalInfoFragment.startModify opens). */
@RunWith(RobolectricTestRunner.class)
public class PersonalModifyActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Depth-first, first child first: returns the first EditText met in the tree, or null when
     * there is none, so with several fields the earliest in layout order wins.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The profile's 昵称 row, a new nickname typed and saved. */
    private PersonalModifyActivity save(String nickName) throws Exception {
        PersonalInfoActivity profile = PersonalInfoActivityTest.profile();
        UserLogin.click(profile, "昵称");
        // The page is taken from what the profile started, not built directly, so it runs with the
        // Intent the 昵称 row sends.
        PersonalModifyActivity page = UserLogin.open(profile, PersonalModifyActivity.class);
        field(page.getWindow().getDecorView()).setText(nickName);
        UserLogin.tap(page.getRightButton());
        return page;
    }

    @Test
    public void newNicknameIsSaved() throws Exception {
        PersonalModifyActivity page = save("小明");
        // The save reply arrives from outside the main looper, so the loop alternates a 50 ms
        // looper advance with a 20 ms real sleep, for at most 10 s. It ends early once the page is
        // finishing, and the asserts below fail if the time ran out first.
        for (long end = System.currentTimeMillis() + 10000; !page.isFinishing()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", StubData.byUid("40001").nickName);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        PersonalModifyActivity page = save("");
        // A single idle is all this test waits: it expects the empty name to be refused on the
        // page, before any reply from the server is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
        assertEquals("李明", StubData.byUid("40001").nickName);
    }
}
