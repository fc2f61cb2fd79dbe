package com.obdera.yuanjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
        login.findViewById(R.id.login_text).performClick();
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

    /**
     * Clicks what `screen` shows as `text`, once it shows: the view (or its nearest clickable parent), or the
     * item of a list or grid whose view shows it, as a tap on that item.
     */
    public static void click(Activity screen, String text) throws Exception {
        Object[] found = new Object[1];
        assertTrue("nothing shows \"" + text + "\"",
                waitFor(() -> (found[0] = locate(screen.getWindow().getDecorView(), text)) != null));
        if (found[0] instanceof Object[]) {
            AdapterView<?> list = (AdapterView<?>) ((Object[]) found[0])[0];
            int position = (Integer) ((Object[]) found[0])[1];
            list.performItemClick((View) ((Object[]) found[0])[2], position, list.getItemIdAtPosition(position));
            return;
        }
        View v = (View) found[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Taps what `root` (a screen's or a dialog's window) shows as `text`, once it shows: the view (or its nearest
     * clickable parent), or in a list (or a recycler view) the clickable part of the row that shows it (a row that
     * takes its own taps), else that row as a list's item.
     */
    public static void tap(View root, String text) throws Exception {
        Object[] found = new Object[1];
        assertTrue("nothing shows \"" + text + "\"", waitFor(() -> (found[0] = locate(root, text)) != null));
        View v = found[0] instanceof Object[] ? clickable((View) ((Object[]) found[0])[2]) : (View) found[0];
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.support.v7.widget.RecyclerView) v = v.isClickable() ? v : clickable(row);
        }
        if (found[0] instanceof Object[] && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) ((Object[]) found[0])[0];
            int position = (Integer) ((Object[]) found[0])[1];
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            return;
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View clickable(View v) {
        if (v.isClickable() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.isClickable()) return c;
        }
        return v;
    }

    /** Whether `screen` shows `text`, in a view or in an item of a list or grid. */
    public static boolean shows(Activity screen, String text) {
        return locate(screen.getWindow().getDecorView(), text) != null;
    }

    /** The visible view under root that shows `text`, or {list, position, item view} for a list's item; or null. */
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
