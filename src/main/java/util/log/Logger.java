package util.log;

import ad.mediation.LogUtil;

/**
 * Static SDK logger, written through android.util.Log (via LogUtil, which splits long lines).
 * Formats only when arguments are given: callers pass raw JSON that may hold '%'.
 */
public final class Logger {

    public static final String TAG = "IAdSdk";

    public static void log(String msg, Object... args) {
        LogUtil.printLongLog(2, TAG, format(msg, args));
    }

    public static void d(String msg) {
        LogUtil.printLongLog(2, TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        LogUtil.printLongLog(2, tag, String.valueOf(msg));
    }

    public static void debug(String msg, Object... args) {
        LogUtil.printLongLog(2, TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        LogUtil.printLongLog(3, TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        LogUtil.printLongLog(5, TAG, format(msg, args));
    }

    public static void json(String json) {
        LogUtil.printLongLog(2, TAG, String.valueOf(json));
    }

    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        return String.format(msg, args);
    }

    /** Tagged printer: Logger.tag(t).printer().log(fmt, args). */
    public static final class Printer {

        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public Printer printer() {
            return this;
        }

        public void log(String msg, Object... args) {
            LogUtil.printLongLog(2, tag, format(msg, args));
        }
    }
}
