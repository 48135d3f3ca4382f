package ad.mediation;

import android.util.Log;

/**
 * AdLogger's level-8 lines; no upload address is configured, so they go to the error log.
 */
public final class RemoteLogWriter {

    public static void send(String tag, String msg, String location) {
        LogUtil.printLongLog(Log.ERROR, tag, location + msg);
    }
}
