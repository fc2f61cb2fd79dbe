/*
 * Fans each log call out to every non-null Logger in a static String-keyed map. A public level
 * method checks enabled, then dispatch or dispatchArgs walks the map, and dispatchSingle or
 * dispatchSingleArgs picks the Logger method for the android.util.Log level constant. Calls
 * without arguments reach the short methods such as i and e, while calls with arguments reach the
 * long-named ones such as info and error, which leaves any formatting to the Logger. While the map
 * is empty, every call has no effect.
 */
package com.obdera.simplelib.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/***
 * 日志分发器
 *
 */
public class LogHub {
    /**
     * Values may be null; dispatch and dispatchArgs skip those entries.
     */
    private static HashMap<String, Logger> loggers = new HashMap<String, Logger>();
    /**
     * Checked in each public method and again in dispatch; setting it to false mutes every logger
     * at once.
     */
    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            dispatch(Log.DEBUG, tag, msg);
        }
    }

    /**
     * msg and args pass through unformatted, and each Logger decides how to apply them, as with
     * ApiCache's "api=%s" call.
     */
    public static void debug(String tag, String msg, Object... args) {
        if (enabled) {
            dispatchArgs(Log.DEBUG, tag, msg, args);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            dispatch(Log.ERROR, tag, msg);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (enabled) {
            dispatchArgs(Log.ERROR, tag, msg, args);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            dispatch(Log.INFO, tag, msg);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (enabled) {
            dispatchArgs(Log.INFO, tag, msg, args);
        }
    }

    private static void dispatch(int level, String tag, String msg) {
        if (enabled) {
            for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
                if (entry.getValue() != null) {
                    dispatchSingle(entry.getValue(), level, tag, msg);
                }
            }
        }
    }

    private static void dispatchArgs(int level, String tag, String msg,
                                     Object... args) {
        if (enabled) {
            for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
                if (entry.getValue() != null) {
                    dispatchSingleArgs(entry.getValue(), level, tag, msg, args);
                }
            }
        }
    }

    private static void dispatchSingle(Logger logger, int level, String tag,
                                       String msg) {
        // A level that matches none of the five Log constants is dropped without output.
        switch (level) {
            case Log.VERBOSE:
                logger.v(tag, msg);
                break;
            case Log.INFO:
                logger.i(tag, msg);
                break;
            case Log.DEBUG:
                logger.d(tag, msg);
                break;
            case Log.WARN:
                logger.w(tag, msg);
                break;
            case Log.ERROR:
                logger.e(tag, msg);
                break;
        }
    }

    private static void dispatchSingleArgs(Logger logger, int level, String tag,
                                           String msg, Object... args) {
        switch (level) {
            case Log.VERBOSE:
                logger.verbose(tag, msg, args);
                break;
            case Log.INFO:
                logger.info(tag, msg, args);
                break;
            case Log.DEBUG:
                logger.debug(tag, msg, args);
                break;
            case Log.WARN:
                logger.warn(tag, msg, args);
                break;
            case Log.ERROR:
                logger.error(tag, msg, args);
                break;
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            dispatch(Log.VERBOSE, tag, msg);
        }
    }

}
