// Stands for Vitamio's io.vov.vitamio.Vitamio (closed player SDK). The stand-in MediaPlayer plays
// through the system player, which needs no native libraries: it is always initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
