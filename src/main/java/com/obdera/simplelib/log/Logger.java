/*
 * Defines a log sink with two methods for each of five levels: a short one that takes a finished
 * message, and a long-named one that takes a message plus arguments, whose use is left to the
 * implementation.
 */
package com.obdera.simplelib.log;

public interface Logger {

    public abstract void d(String tag, String msg);

    public abstract void debug(String tag, String msg, Object... args);

    public abstract void e(String tag, String msg);

    public abstract void error(String tag, String msg, Object... args);

    public abstract void i(String tag, String msg);

    public abstract void info(String tag, String msg, Object... args);

    public abstract void v(String tag, String msg);

    public abstract void verbose(String tag, String msg, Object... args);

    public abstract void w(String tag, String msg);

    public abstract void warn(String tag, String msg, Object... args);

}
