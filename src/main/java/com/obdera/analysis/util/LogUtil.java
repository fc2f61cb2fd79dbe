/*
 * Wraps android.util.Log so that error and info messages are written only while
 * Analytics.getLoggedIn() returns true; otherwise they are dropped.
 */
package com.obdera.analysis.util;

import android.util.Log;

import com.obdera.analysis.Analytics;

public class LogUtil
{
    public static void logError(String TAG, String message)
    {
        if(Analytics.getLoggedIn())
        {
            Log.e(TAG, message);
        }
    }
    
    public static void logInfo(String TAG, String message)
    {
        if(Analytics.getLoggedIn())
        {
            Log.i(TAG, message);
        }
    }
}
