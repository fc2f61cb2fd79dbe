package com.obdera.yuanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.phone.ui.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The job tests' way in, as a user's: the login screen with a stand-in user (the backend stand-in must be
 * running), the home screen that the login opens, and from there the screens that the user's clicks start.
 */
public final class UserLogin {

    private UserLogin() {
    }

    public static MainActivity student() throws Exception {
        return as("student01", "Stu12345");
    }

    /** student04, student01's classmate in class 2001, whose phone is bound. */
    public static MainActivity classmate() throws Exception {
        return as("student04", "Stu45678");
    }

    public static MainActivity teacher() throws Exception {
        return as("teacher01", "Teach123");
    }

    /** Logs in through LoginActivity and returns the home screen that it opens, created and resumed. */
    public static MainActivity as(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        tap(login.findViewById(R.id.login_text));
        return open(login, MainActivity.class);
    }

    /** Waits for the screen that `from` starts next, checks that it is a `type`, and creates it as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle(300);
        return screen;
    }

    /** Waits for the Intent of the next screen that `from` starts. */
    public static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue("no screen started from " + from.getClass().getSimpleName(),
                waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                        && next[0].getComponent() != null));
        return next[0];
    }

    /** Taps, as a finger does, what `screen` shows as `text` once it shows (see tap). */
    public static void click(Activity screen, String text) throws Exception {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Taps, as a finger does, what `root` (a screen's, a dialog's or a popup's window) shows as `text`, once it shows:
     * the view that shows it, or in a list (or a recycler view) that part of the row that shows it, after dragging the
     * list until the row is laid out.
     */
    public static void tap(View root, String text) throws Exception {
        Object[] found = new Object[1];
        assertTrue("nothing shows \"" + text + "\"", waitFor(() -> (found[0] = locate(root, text)) != null));
        if (!(found[0] instanceof Object[])) {
            tap((View) found[0]);
            return;
        }
        View row = item((ViewGroup) ((Object[]) found[0])[0], (Integer) ((Object[]) found[0])[1]);
        Object part = locate(row, text);
        tap(part instanceof View ? (View) part : row);
    }

    /** Taps, as a finger does, the row at `position` of a list or a recycler view, after dragging it into reach. */
    public static void tapItem(ViewGroup list, int position) throws Exception {
        tap(item(list, position));
    }

    /**
     * A finger on v: drags the nearest scrolling parent that can bring it in until v lies whole in its window, then
     * presses and lifts at its middle on that window (the screen's, a dialog's or a popup's), and lets the click run.
     */
    public static void tap(View v) throws Exception {
        assertTrue(where(v) + " is not laid out", waitFor(() -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0));
        for (int i = 0; i < 30 && !whole(v); i++) {
            if (!drag(v)) break;
        }
        assertTrue(where(v) + " can't come whole into its window", whole(v));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        finger(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The laid-out row at `position` of a list or recycler view, dragging the list towards it until it is. */
    public static View item(ViewGroup list, int position) throws Exception {
        for (int i = 0; i < 50; i++) {
            View row = null;
            int first;
            if (list instanceof AdapterView) {
                first = ((AdapterView<?>) list).getFirstVisiblePosition();
                if (position >= first && position - first < list.getChildCount()) row = list.getChildAt(position - first);
            } else {
                RecyclerView.LayoutManager layout = ((RecyclerView) list).getLayoutManager();
                row = layout.findViewByPosition(position);
                first = list.getChildCount() == 0 ? 0 : layout.getPosition(list.getChildAt(0));
            }
            if (row != null) return row;
            Rect seen = new Rect();
            assertTrue(where(list) + " is not in its window", list.getGlobalVisibleRect(seen) && seen.height() > 1);
            float by = seen.height() * 2 / 3f * (position < first ? -1 : 1);
            finger(list.getRootView(), seen.centerX(), by > 0 ? seen.bottom - 1 : seen.top + 1, 0, by);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        throw new AssertionError("row " + position + " of " + where(list) + " never came into its window");
    }

    /** Whether all of v shows in its window: laid out, and clipped by none of its parents nor by the window. */
    private static boolean whole(View v) {
        Rect seen = new Rect();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(seen)
                && seen.width() == v.getWidth() && seen.height() == v.getHeight();
    }

    /**
     * One drag by the nearest scrolling parent of v that shows in the window and can move towards it, by the distance
     * that v lies out of that parent's visible part, the touch slop and a margin. False when no parent can.
     */
    private static boolean drag(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        for (ViewParent p = v.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ViewGroup g = (ViewGroup) p;
            Rect seen = new Rect();
            if (!g.getGlobalVisibleRect(seen) || seen.height() < 2 * slop + 2 || seen.width() < 2 * slop + 2) continue;
            float dy = at[1] < seen.top ? at[1] - seen.top : Math.max(0, at[1] + v.getHeight() - seen.bottom);
            float dx = at[0] < seen.left ? at[0] - seen.left : Math.max(0, at[0] + v.getWidth() - seen.right);
            if (at[1] < seen.top && at[1] + v.getHeight() > seen.bottom) dy = 0;
            if (at[0] < seen.left && at[0] + v.getWidth() > seen.right) dx = 0;
            boolean vertical = dy != 0 && g.canScrollVertically((int) Math.signum(dy));
            boolean horizontal = dx != 0 && g.canScrollHorizontally((int) Math.signum(dx));
            if (!vertical && !horizontal) continue;
            dy = vertical ? Math.signum(dy) * Math.min(Math.abs(dy) + 2 * slop + 8, seen.height() - 2) : 0;
            dx = horizontal ? Math.signum(dx) * Math.min(Math.abs(dx) + 2 * slop + 8, seen.width() - 2) : 0;
            float x = dx > 0 ? seen.right - 1 : dx < 0 ? seen.left + 1 : seen.centerX();
            float y = dy > 0 ? seen.bottom - 1 : dy < 0 ? seen.top + 1 : seen.centerY();
            finger(v.getRootView(), x, y, dx, dy);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return true;
        }
        return false;
    }

    /**
     * A finger down at (x, y) of a window and lifted; a drag when it moves: left by dx and up by dy in 400 ms, then held
     * still for 300 ms, so that the page does not fling.
     */
    private static void finger(View window, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 35 && (dx != 0 || dy != 0); i++) {
            float f = Math.min(i, 20) / 20f;
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x - dx * f, y - dy * f, 0));
        }
        long up = dx != 0 || dy != 0 ? now + 720 : now;
        window.dispatchTouchEvent(MotionEvent.obtain(now, up, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
    }

    /** A view's name, type and place in its window, for a failure's message. */
    private static String where(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = "";
        try {
            id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + " ";
        } catch (RuntimeException notAResource) {
            id = "#" + v.getId() + " ";
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        View root = v.getRootView();
        Rect seen = new Rect();
        String shown = v.getGlobalVisibleRect(seen) ? seen.toShortString() : "nothing";
        return id + v.getClass().getSimpleName() + text + " at " + at[0] + "," + at[1] + " (" + v.getWidth() + "x"
                + v.getHeight() + ", shown " + shown + ") in a window of " + root.getWidth() + "x" + root.getHeight();
    }

    /** Whether `screen` shows `text`, in a view or in an item of a list or grid. */
    public static boolean shows(Activity screen, String text) {
        return locate(screen.getWindow().getDecorView(), text) != null;
    }

    /**
     * The visible view under root that shows `text`, or {list, position, item view} for an item of a list (or of a
     * recycler view, whose laid-out rows come first); or null.
     */
    private static Object locate(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (locate(item, text) != null) return new Object[] {list, i, item};
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Object found = locate(g.getChildAt(i), text);
                if (found != null) return found;
            }
            if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
                RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(g, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    if (locate(holder.itemView, text) != null) return new Object[] {root, i, holder.itemView};
                }
            }
        }
        return null;
    }

    /** Runs the main looper until done is true (the network answers on its own threads), for 10 s at most. */
    public static boolean waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Ends the given screens as Android ends a screen that is left (onPause, onStop, onDestroy), so that nothing
     * they registered (event bus subscribers, their fragments' too) reaches a later test.
     */
    public static void close(Activity... screens) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        for (Activity a : screens) {
            if (a == null || a.isDestroyed()) continue;
            i.callActivityOnPause(a);
            i.callActivityOnStop(a);
            i.callActivityOnDestroy(a);
        }
    }

    /** Runs the main looper for about ms milliseconds of real time. */
    public static void idle(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
