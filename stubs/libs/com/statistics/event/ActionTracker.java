// Stands for the analytics service's event tracker (a closed service, under a renamed package): it
// counts a named user action. Nothing is sent here; the event only goes to the debug log.
package com.statistics.event;

import android.content.Context;
import android.util.Log;

public class ActionTracker {
    public static void onEvent(Context context, String eventId) {
        Log.d("ActionTracker", "event " + eventId);
    }
}
