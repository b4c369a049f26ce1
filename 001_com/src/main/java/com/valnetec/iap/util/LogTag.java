/*
 * Every method logs under AppLog.tag after passing the message through format. When no arguments
 * are given, format returns the message unchanged, so a lone message containing "%" is never
 * parsed as a pattern.
 */
package com.valnetec.iap.util;

/**
 * Static logging facade over {@link AppLog} under its tag: a message with arguments is formatted
 * like String.format, a message that does not format is logged as it stands.
 */
public final class LogTag {

    private LogTag() {
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // A pattern that does not fit its arguments makes String.format throw, for example
            // "%d" with a string argument. In that case the raw message is logged without the
            // arguments.
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void verbose(String msg, Object... args) {
        AppLog.verbose(AppLog.tag, format(msg, args));
    }

    public static void debug(String msg, Object... args) {
        AppLog.debug(AppLog.tag, format(msg, args));
    }

    public static void info(String msg, Object... args) {
        AppLog.info(AppLog.tag, format(msg, args));
    }

    public static void warn(String msg, Object... args) {
        AppLog.warn(AppLog.tag, format(msg, args));
    }

    /**
     * This overload logs through errorWithStack, the same call as error with a Throwable, so the
     * stack trace is recorded either way.
     */
    public static void warn(String msg, Throwable t, Object... args) {
        AppLog.errorWithStack(AppLog.tag, format(msg, args), t);
    }

    public static void error(String msg, Object... args) {
        AppLog.error(AppLog.tag, format(msg, args));
    }

    public static void error(String msg, Throwable t, Object... args) {
        AppLog.errorWithStack(AppLog.tag, format(msg, args), t);
    }
}
