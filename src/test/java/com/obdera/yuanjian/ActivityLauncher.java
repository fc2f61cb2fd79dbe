/*
 * Runs either as a plain program or as a JUnit test. main passes an optional activity class name
 * to the test through the launch.activity system property, runs this class with JUnitCore, prints
 * each failure's trace and exits with the result. The test starts StubServer and then
 * ClassroomServer, shows the chosen activity, and stops the servers in reverse order even when
 * show throws. show builds the activity named by the property, or else the package's first
 * launcher activity, lets it run for about two seconds, and prints the window's visible view tree.
 */
package com.obdera.yuanjian;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obdera.yuanjian.stub.ClassroomServer;
import com.obdera.yuanjian.stub.StubServer;

/**
 * Starts the backend and classroom stand-ins, then the manifest's launcher activity (or -Dlaunch.activity) under
 * Robolectric, and prints its view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncher { // not *Test: surefire skips it
    public static void main(String[] a) {
        // An empty first argument is ignored, so a value set with -D stays in force.
        if (a.length > 0 && !a[0].isEmpty()) System.setProperty("launch.activity", a[0]);
        Result r = new JUnitCore().run(ActivityLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit status 0 only when every test passed, else 1.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServer.start();
        ClassroomServer.start();
        try {
            show();
        } finally {
            ClassroomServer.stop();
            StubServer.stop();
        }
    }

    private void show() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        // get(0) throws when the manifest declares no launcher activity for this package.
        if (name.isEmpty()) name = app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0).get(0).activityInfo.name;
        Activity act = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Alternates 50 ms of looper time with 50 ms of real sleep, so answers that arrive on
        // network threads get posted and handled: about 20 rounds fit in the 2000 ms.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        dump(act.getWindow().getDecorView(), "");
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
