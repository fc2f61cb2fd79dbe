// Stands for the renamed debug switch debug.DebugFlags (a helper outside the app's code): when
// enabled, the watchdog skips its login check. Off, as in a release build.
package debug;

public final class DebugFlags {
    public static boolean enabled = false;

    private DebugFlags() {
    }
}
