/*
 * Holds one Android Handler in a static field; setHandler replaces it.
 */
package com.obdera.yuanjian.handler;

import android.os.Handler;

public class HandlerHolder {

    private static Handler handler;


    public static void setHandler( Handler _handler) {
        HandlerHolder.handler = _handler;
    }

}
