/*
 * Static logger that, when enabled, reads the caller's class, line and method from the current
 * stack trace. It turns them into a tag and a "[ (File.java:line)#method ] " location, formats the
 * arguments into one message, and routes the result by level. Levels 1 to 6 go to LogUtil with the
 * location prefixed to the message, 7 goes to FileLogWriter and 8 to RemoteLogWriter, each given
 * the location separately. Nothing is logged until config sets enabled, and config also decides
 * whether tags come from defaultTag or from the caller's file name.
 */
package ad.mediation;

import android.text.TextUtils;

public final class AdLogger {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static String defaultTag = "IMKLog";

    public static boolean useDefaultTag = false;

    public static boolean enabled = false;

    /**
     * Any level other than 1 to 8 falls through the switch and produces no output.
     */
    public static void log(int level, Object... args) {

        if (!enabled) return;

        String[] logArgs = buildLogArgs(args);

        String tag = logArgs[0];

        String message = logArgs[1];

        String location = logArgs[2];

        switch(level) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                LogUtil.printLongLog(level, tag, location + message);
                break;
            case 7:
                FileLogWriter.write(tag, message, location);
                break;
            case 8:
                RemoteLogWriter.send(tag, message, location);
        }
    }

    /**
     * A null or empty tag turns on per-file tagging, so each entry is tagged with the calling
     * class's simple name plus ".java"; any other tag is used for every entry.
     */
    public static void config(boolean isEnabled, String tag) {

        enabled = isEnabled;
        defaultTag = tag;
        useDefaultTag = TextUtils.isEmpty(tag);

    }

    /**
     * The stack depth read below is fixed, so it matches only one call-chain length; calling log
     * or buildLogArgs directly, instead of through the level shortcuts, points at a different
     * frame.
     */
    public static String[] buildLogArgs(Object... args) {
        String tag;
        // skip the logger's own frames to reach the calling code
        StackTraceElement element = Thread.currentThread().getStackTrace()[5];
        // Example: com.app.ui.Main$1 splits on dots to Main$1.java, then the $ split below yields
        // Main.java, so nested and anonymous classes report their outer file.
        String fileName = element.getClassName();
        String[] parts = fileName.split("\\.");
        if (parts.length > 0) {
            fileName = parts[parts.length - 1] + ".java";
        }

        if (fileName.contains("$")) {
            parts = fileName.split("\\$");
            fileName = parts[0] + ".java";
        }

        int lineNumber = element.getLineNumber();
        String methodName = element.getMethodName();
        // A negative line number, as reported for unknown or native frames, is shown as 0.
        int line = 0;
        if (lineNumber >= 0) {
            line = lineNumber;
        }

        if (useDefaultTag && TextUtils.isEmpty(fileName)) {
            tag = "IMKLog";
        } else if (useDefaultTag) {
            tag = fileName;
        } else {
            tag = defaultTag;
        }

        // A null array, as opposed to an array holding null, gets a fixed placeholder message
        // instead of reaching formatParams.
        String message = args == null ? "Log with null object" : formatParams(args);

        return new String[]{tag, message, "[ (" + fileName + ":" + line + ")#" + methodName + " ] "};
    }

    /**
     * One argument is rendered by its toString, or "null"; two or more become a newline followed
     * by one "Param[i] = value" line each, so ("a", null) gives "\nParam[0] = a\nParam[1] =
     * null\n". At least one argument is expected, since args[0] is read otherwise.
     */
    public static String formatParams(Object... args) {

        if (args.length > 1) {

            StringBuilder builder = new StringBuilder();

            builder.append("\n");

            for(int i = 0; i < args.length; ++i) {

                Object param = args[i];

                if (param == null) {

                    builder.append("Param[").append(i).append("] = null\n");

                } else {

                    builder.append("Param[").append(i).append("] = ").append(param.toString()).append("\n");

                }
            }

            return builder.toString();

        } else {

            Object param = args[0];

            return param == null ? "null" : param.toString();

        }
    }

    public static void debug(Object msg) {

        log(2, msg);

    }

    public static void error(Object msg) {
        log(5, msg);
    }

    public static void file(String msg) {
        log(7, msg);
    }

    public static void info(Object msg) {
        log(3, msg);
    }

    public static void verbose(Object msg) {
        log(1, msg);
    }

    public static void warn(Object msg) {
        log(4, msg);
    }

}
