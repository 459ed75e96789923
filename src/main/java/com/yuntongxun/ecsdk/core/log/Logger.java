/*
 * Writes SDK log lines to logcat through Log.println. Every public method funnels into one private
 * log routine, which checks a process-wide switch and a minimum level before it formats anything.
 * The many method names are aliases: each one fixes a priority and whether a Throwable is
 * attached, then calls log. setLevel and setEnabled change static state that all callers share.
 */
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

/**
 * SDK log: every line goes to logcat under "ECSDK." plus the tag. Arguments, when given, are
 * formatted into the message with String.format.
 */
public final class Logger {

    private static final String PREFIX = "ECSDK.";

    /**
     * These priorities reuse Android's Log constants, which rise from VERBOSE to ERROR, so a
     * numeric comparison orders them by severity.
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /**
     * This is the minimum priority that gets written. Starting at VERBOSE lets everything through
     * until setLevel raises it.
     */
    private static int level = VERBOSE;
    private static boolean enabled = true;

    private Logger() {
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * For example, a class whose simple name is Foo gets the tag "ECSDK.Foo".
     */
    public static String getTag(Class<?> clazz) {
        return PREFIX + clazz.getSimpleName();
    }

    public static String getLogTag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String tagOf(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String createTag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static void verbose(String tag, String msg, Object... args) {
        log(VERBOSE, tag, msg, null, args);
    }

    public static void trace(String tag, String msg, Object... args) {
        log(VERBOSE, tag, msg, null, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        log(DEBUG, tag, msg, null, args);
    }

    public static void d(String tag, String msg, Object... args) {
        log(DEBUG, tag, msg, null, args);
    }

    public static void info(String tag, String msg, Object... args) {
        log(INFO, tag, msg, null, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(WARN, tag, msg, null, args);
    }

    public static void error(String tag, String msg, Object... args) {
        log(ERROR, tag, msg, null, args);
    }

    public static void error(String tag, Throwable tr, String msg, Object... args) {
        log(ERROR, tag, msg, tr, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(ERROR, tag, msg, null, args);
    }

    public static void logError(String tag, String msg, Object... args) {
        log(ERROR, tag, msg, null, args);
    }

    public static void errorWithException(String tag, Throwable tr, String msg, Object... args) {
        log(ERROR, tag, msg, tr, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg, Object... args) {
        log(ERROR, tag, msg, tr, args);
    }

    public static void printError(String tag, Throwable tr, String msg, Object... args) {
        log(ERROR, tag, msg, tr, args);
    }

    public static void exception(String tag, Throwable tr, String msg, Object... args) {
        log(ERROR, tag, msg, tr, args);
    }

    private static void log(int priority, String tag, String msg, Throwable tr, Object... args) {
        // A line is dropped when logging is off or its priority is below the level. For example,
        // after setLevel(WARN), debug and info calls return here while warn and error go on.
        if (!enabled || priority < level) {
            return;
        }
        // A null message becomes an empty string, so formatting and println always get non-null
        // text.
        String text = msg == null ? "" : msg;
        if (args != null && args.length > 0) {
            try {
                // A format string that does not fit its arguments throws here. The catch keeps the
                // raw message, so a bad format never reaches the caller as an exception.
                text = String.format(text, args);
            } catch (RuntimeException e) {
                // keep the unformatted message
            }
        }
        if (tr != null) {
            // The stack trace is appended on its own line after the message.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        // A null tag falls back to the bare prefix.
        Log.println(priority, tag == null ? PREFIX : tag, text);
    }
}
