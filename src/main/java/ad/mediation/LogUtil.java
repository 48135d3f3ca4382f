/*
 * Writes messages to Android's Log at a numeric priority and splits long messages so that no
 * single call carries more than 4000 characters.
 */
package ad.mediation;

import android.util.Log;

public final class LogUtil {
    public static final int MAX_LOG_LENGTH = 4000;

    public static void printLongLog(int priority, String tag, String msg) {
        int length = msg.length();
        // Example: a 9000-character message gives chunk 2. The loop prints [0,4000) and
        // [4000,8000), and the lines after the loop print the tail [8000,9000). A message under
        // 4000 characters goes out whole.
        int chunk = length / MAX_LOG_LENGTH;
        if (chunk > 0) {
            int begin = 0;
            int end = begin + MAX_LOG_LENGTH;
            for (int i = 0; i < chunk; ++i, begin = end, end = begin + MAX_LOG_LENGTH) {
                printLog(priority, tag, msg.substring(begin, end));
            }
            end = length;
            printLog(priority, tag, msg.substring(begin, end));
        } else {
            printLog(priority, tag, msg);
        }
    }

    // 级别：1 verbose，2 debug，3 info，4 warn，5 error，6 wtf
    public static void printLog(int priority, String tag, String msg) {
        switch (priority) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            // Any priority outside 1–6 is dropped with no output.
            default:
                break;
        }
    }
}
