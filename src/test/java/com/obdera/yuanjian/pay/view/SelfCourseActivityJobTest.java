/*
 * Drives the self-service course purchase under Robolectric against StubServer. open() logs a
 * student in and walks from the home page through the course hub to SelfCourseActivity, waiting
 * for its two-row list. Each test then checks the total, what checkout starts and what order
 * SignRoutes recorded. Server replies arrive on other threads, so every wait interleaves
 * main-looper idling with short real sleeps.
 */
package com.obdera.yuanjian.pay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.pay.wechat.GetOrderActivity;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/** Student01 may buy 高一数学同步精讲 (99.00) and 物理实验专题 (49.50); the pay stand-in never pays. */
@RunWith(RobolectricTestRunner.class)
public class SelfCourseActivityJobTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        // EventBus keeps sticky events in its process-wide default instance, so they are cleared
        // here; otherwise one test's events would reach the screens registered in the next.
        EventBus.getDefault().getStickyEvents().clear();
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls for up to 10 seconds. Each round advances the paused main looper by 50 ms so
        // posted callbacks run, then sleeps 20 ms so background HTTP threads can progress. It
        // returns quietly on timeout, so the caller's next assertion is what reports a condition
        // that never held.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Home 课程, the course list's right image. */
    private SelfCourseActivity open() throws Exception {
        MainActivity home = UserLogin.student();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.tap(hub.findViewById(R.id.right_image));
        SelfCourseActivity screen = UserLogin.open(hub, SelfCourseActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewRv);
        // Both courses load asynchronously. Returning before the adapter holds both rows would let
        // the total and checkout work on an empty list.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return screen;
    }

    @Test
    public void orderingBothCoursesLeavesAnUnpaidOrder() throws Exception {
        SelfCourseActivity screen = open();
        // 148.5 is 99.00 + 49.50 for both courses, which are already selected when the screen
        // opens; the label shows a plain double, not two decimals.
        assertEquals("148.5", ((TextView) screen.findViewById(R.id.select_num_tv)).getText().toString());

        UserLogin.click(screen, "去结算");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GetOrderActivity.class.getName(), next.getComponent().getClassName());
        // Field 1 of the first recorded order holds the selected course ids, each followed by a
        // comma.
        assertEquals("6001,6002,", SignRoutes.orders.get(0)[1]);

        GetOrderActivity order = Robolectric.buildActivity(GetOrderActivity.class, next).setup().get();
        // Idling runs the order page's pending main-thread work, so the pay button's label is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView pay = order.findViewById(R.id.tv_order_gotopay);
        assertEquals("微信支付148.50元", pay.getText().toString());
        UserLogin.tap(pay);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        // The failed payment leaves field 3 of the recorded order at unpaid.
        assertEquals("unpaid", SignRoutes.orders.get(0)[3]);
        UserLogin.click(order, "支付宝支付");
        // Switching the method relabels the same button and keeps the amount.
        assertEquals("支付宝支付148.50元", pay.getText().toString());
    }

    @Test
    public void orderWithNoCourseSelectedIsRefused() throws Exception {
        SelfCourseActivity screen = open();
        UserLogin.tap(screen.findViewById(R.id.select_all_tv));
        // Tapping select-all while everything is selected clears the selection, so the total drops
        // to 0.0.
        assertEquals("0.0", ((TextView) screen.findViewById(R.id.select_num_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        UserLogin.tap(screen.findViewById(R.id.go_count_tv));
        assertEquals("您尚未选择课程", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request, so no order is recorded.
        assertEquals(0, SignRoutes.orders.size());
    }
}
