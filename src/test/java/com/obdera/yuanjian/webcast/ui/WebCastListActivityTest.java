/*
 * Robolectric tests for finding live courses, run with StubServer up. Each test opens the live
 * list from the home screen's 直播 entry and checks one path. `detailOf` covers the path from a list
 * row to its detail screen, for a lesson underway and for one not yet started. The other tests
 * cover the day bar, recreating the screen, the calendar's mark and the banner after the screen
 * comes back. The tests expect today's list to hold exactly two lessons, 集合的运算 直播 first and 力与运动
 * 直播 second, and tomorrow's list to hold none.
 */
package com.obdera.yuanjian.webcast.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.webcast.bean.WebCastListBean;
import com.obdera.yuanjian.webcast.view.WebCastCalendarDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Job "find live courses, see details, enter": student01's home grid 直播 opens WebCastListActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebCastListActivityTest {

    /**
     * A fresh StubServer runs for each test and is stopped in `tearDown`.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Runs queued main-looper work every 20 ms until `done` holds or 10 s pass. It does not fail
     * on timeout, so the assertion that follows it is what reports a miss.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the list, taps row ROW and opens the detail screen it starts, once its button is labelled. */
    private Activity detailOf(int row, String listed) throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "直播");
        Activity list = UserLogin.open(home, WebCastListActivity.class);
        ListView lv = list.findViewById(R.id.webcast_listview);
        // First waits for any row to arrive, then requires exactly two, so a partial load fails
        // here rather than later.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals(2, lv.getAdapter().getCount());
        // Checks the row's `liveName` before tapping, so a wrong row index fails before the detail
        // screen is built.
        assertEquals(listed, ((WebCastListBean.Live) lv.getAdapter().getItem(row)).liveName);
        UserLogin.tapItem(lv, row);
        Intent in = shadowOf(list).getNextStartedActivity();
        // The tap only records an Intent; the detail screen is built and set up from it here.
        Activity detail = Robolectric.buildActivity(WebCastDetailActivity.class, in).setup().get();
        TextView name = detail.findViewById(R.id.webcast_name);
        // An empty name means the details have not loaded yet, and the button label checked by
        // callers would not be final.
        await(() -> name.getText().length() > 0);
        assertEquals(listed, name.getText().toString());
        return detail;
    }

    @Test
    public void liveLessonUnderwayIsEntered() throws Exception {
        Activity detail = detailOf(0, "集合的运算 直播");
        TextView action = detail.findViewById(R.id.webcast_purchase_tv);
        assertEquals("进入直播", action.getText().toString());
        UserLogin.tap(action);
        // `peek` leaves the Intent queued, so the following line can still take it and check its
        // class.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(Welcome.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The tap also leaves `Global.course_code` set; it is static, so the value is read
        // straight from the class.
        assertEquals("L601", Global.course_code);
    }

    @Test
    public void lessonNotYetStartedIsRefused() throws Exception {
        // Row 1 is the second of today's two lessons, which has not started yet.
        Activity detail = detailOf(1, "力与运动 直播");
        TextView action = detail.findViewById(R.id.webcast_purchase_tv);
        assertEquals("直播未开始", action.getText().toString());
        UserLogin.tap(action);
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        // Null means the refused tap started no screen at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void dayBarShowsTheNextDayAndTodayAgain() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "直播");
        Activity list = UserLogin.open(home, WebCastListActivity.class);
        ListView lv = list.findViewById(R.id.webcast_listview);
        // Waits for exactly two rows, so the counts below compare against a full first load.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // tomorrow has no live lesson; 今天 brings today's two back
        UserLogin.tap(list.findViewById(R.id.webcast_plus_day_tv));
        // Asserted again after waiting, since `await` returns quietly on timeout.
        await(() -> lv.getAdapter().getCount() == 0);
        assertEquals(0, lv.getAdapter().getCount());
        // The 今天 control is found by its text.
        UserLogin.click(list, "今天");
        await(() -> lv.getAdapter().getCount() == 2);
        // Checks the first row is today's first lesson again, not just that two rows came back.
        assertEquals("集合的运算 直播", ((WebCastListBean.Live) lv.getAdapter().getItem(0)).liveName);
    }

    /** Turned sideways, the screen is built again around the one list it had, not a second one over it. */
    @Test
    public void turningTheScreenKeepsOneList() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "直播");
        // `setup` brings the screen to resumed; the controller is kept so `recreate` can tear it
        // down and build it again.
        ActivityController<WebCastListActivity> screen =
                Robolectric.buildActivity(WebCastListActivity.class, UserLogin.started(home)).setup();
        screen.recreate();
        // After `recreate`, the fragment manager restores the fragments it held. If the screen
        // also added a new list fragment, this count would be 2.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebCastListFragment).count());
    }

    /** The calendar of the list marks the one day of the month that holds the class's live lessons: today. */
    @Test
    public void calendarMarksTheLiveDay() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "直播");
        Activity list = UserLogin.open(home, WebCastListActivity.class);
        // Opening the calendar also shows its loading dialog, so the next lines search by type
        // rather than taking the latest dialog.
        UserLogin.tap(list.findViewById(R.id.webcast_calendar_iv));
        // the calendar's own loading dialog may come after it, so it is found by its type
        View month = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WebCastCalendarDialog)
                .findFirst().get().findViewById(R.id.dataMonthView);
        // The background colour that marks a day with live lessons.
        int ground = list.getResources().getColor(R.color.webcast_bg_trainning_period);
        assertTrue("one day has the live days' ground", UserLogin.waitFor(() -> {
            // Each attempt draws the month view onto a new bitmap. `ShadowCanvas` records every
            // rectangle drawn with its paint, and exactly one rectangle in the marking colour must
            // appear.
            Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
            month.draw(canvas);
            ShadowCanvas drawn = Shadow.extract(canvas);
            int marked = 0;
            for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) if (drawn.getDrawnRect(i).paint.getColor() == ground) marked++;
            return marked == 1;
        }));
    }

    /** The banner's page that shows, once the pager has laid it out. */
    private static View shownPage(ViewPager pager) {
        // A page counts as shown once it has been laid out (width above 0) and its left edge
        // equals the pager's scroll offset. At scroll 0 that is the page at left 0. Null means no
        // page has been laid out there yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) return page;
        }
        return null;
    }

    /** Back on the list from a lesson, whose banner loads again, its first page still shows and opens the first lesson. */
    @Test
    public void bannerPageOpensItsLessonAfterTheBannerReloads() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "直播");
        ActivityController<WebCastListActivity> screen =
                Robolectric.buildActivity(WebCastListActivity.class, UserLogin.started(home)).setup();
        Activity list = screen.get();
        ViewPager banner = list.findViewById(R.id.view_pager);
        // A one-element array lets the lambdas below store the page they found.
        View[] page = new View[1];
        // Requires both banner pages to be loaded and one of them laid out before the tap.
        assertTrue(UserLogin.waitFor(() -> banner.getAdapter().getCount() == 2 && (page[0] = shownPage(banner)) != null));
        UserLogin.tap(page[0].findViewById(R.id.rl_content));
        // The first page opens the lesson with `liveRankID` 6101.
        assertEquals("6101", shadowOf(list).getNextStartedActivity().getStringExtra("liveRankID"));
        // Leaving the screen and coming back makes the banner load again.
        screen.pause().stop().restart().resume();
        // The old page is kept so the wait below can tell a rebuilt page from the stale one.
        View before = page[0];
        // Passes only once a different page view is shown, so the tap after it hits the reloaded
        // banner.
        assertTrue(UserLogin.waitFor(() -> (page[0] = shownPage(banner)) != null && page[0] != before));
        assertEquals("集合的运算 直播", ((TextView) page[0].findViewById(R.id.tv_title)).getText().toString());
        UserLogin.tap(page[0].findViewById(R.id.rl_content));
        assertEquals("6101", shadowOf(list).getNextStartedActivity().getStringExtra("liveRankID"));
        UserLogin.close(list);
    }
}
