/*
 * Tests saving a web link into the resource bank, across two screens. TeaLinkCollectActivity takes
 * the name and description and, on confirm, starts TeaAddLinkCollectActivity. The test builds that
 * activity itself from the captured Intent. There it picks a course, chapter, point and type on
 * pager pages, and on confirm the resource is saved and the bank screen is started. The saved
 * record is read back from TeacherRoutes.resources. The test also checks that an empty name stops
 * the flow before any screen is started.
 */
package com.obdera.yuanjian.teacher.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;
import com.obdera.yuanjian.teacher.fragment.TeaAddLinkCollectFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job "save a web link into the resource bank": name and describe it, file it under course, chapter, point and
 * type. Nothing in the app starts TeaLinkCollectActivity: it is started after teacher01's login with the link
 * it reads ("jtb").
 */
@RunWith(RobolectricTestRunner.class)
public class TeaLinkCollectActivityTest {

    @Before
    public void setUp() throws Exception {
        // The teacher login inside open needs the server running.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between checks. It
     * returns quietly on timeout, so the assertions that follow are what report the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the row of a picker page whose text is given. */
    private static void pick(TeaAddLinkCollectFragment page, String text) throws Exception {
        // The page's rows arrive asynchronously, so the tap must wait until the adapter holds at
        // least one.
        waitFor(() -> page.adapter.getItemCount() > 0);
        // The picker turns to the page by a smooth scroll, which moves on each frame drawn; Robolectric draws none, so
        // the frame that ends it is drawn here, after the scroll's time.
        UserLogin.idle(500);
        ((View) page.getView().getParent()).computeScroll();
        UserLogin.tap(page.getView().findViewById(R.id.rv_list), text);
    }

    private static TeaLinkCollectActivity open(String link) throws Exception {
        MainActivity home = UserLogin.teacher();
        // setup() drives the activity through create, start and resume, so its views are ready
        // when it is returned.
        return Robolectric.buildActivity(TeaLinkCollectActivity.class,
                new Intent(home, TeaLinkCollectActivity.class).putExtra("jtb", link)).setup().get();
    }

    @Test
    public void linkIsFiledIntoTheBank() throws Exception {
        TeaLinkCollectActivity form = open("http://127.0.0.1:18080/mobile/wap/help.shtm");
        ((EditText) form.findViewById(R.id.et_mc)).setText("函数讲解");
        ((EditText) form.findViewById(R.id.et_ms)).setText("一次函数的图像");
        UserLogin.tap(form.findViewById(R.id.tv_qr));
        // getNextStartedActivity removes the Intent it returns, so it is read exactly once here
        // and reused to build the next screen.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(TeaAddLinkCollectActivity.class.getName(), next.getComponent().getClassName());

        TeaAddLinkCollectActivity picker = Robolectric.buildActivity(TeaAddLinkCollectActivity.class, next).setup().get();
        // The picks must run in this order: course, chapter, point. Each page presumably lists
        // entries that depend on the one picked before it.
        pick(picker.courseFragment, "高一物理");
        pick(picker.chapterFragment, "第2章");
        pick(picker.pointFragment, "知识点2.1");
        // The type page is reached through ll_lb rather than by following on from the point pick.
        UserLogin.tap(picker.findViewById(R.id.ll_lb));
        pick(picker.typeFragment, "网页链接");
        UserLogin.tap(picker.findViewById(R.id.tv_qr));
        // peek does not remove the Intent, so getNextStartedActivity below still finds it. The
        // wait covers the asynchronous save that comes before the start.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);

        Intent bank = shadowOf(picker).getNextStartedActivity();
        assertEquals(ResourceAndActionBankAct.class.getName(), bank.getComponent().getClassName());
        assertEquals("102", bank.getStringExtra("courseID"));
        // The record just saved is taken to be the last one appended to resources.
        Map<String, String> saved = TeacherRoutes.resources.get(TeacherRoutes.resources.size() - 1);
        assertEquals("函数讲解", saved.get("resourceName"));
        // pointID and the courseID above are the server's ids for the point and course picked by
        // name.
        assertEquals("10221", saved.get("pointID"));
        assertEquals("http://127.0.0.1:18080/mobile/wap/help.shtm", saved.get("linkPath"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        TeaLinkCollectActivity form = open("http://127.0.0.1:18080/x");
        ((EditText) form.findViewById(R.id.et_ms)).setText("说明");
        UserLogin.tap(form.findViewById(R.id.tv_qr));
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        // A null next Intent shows the empty name was stopped before anything was started.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
