package app.feed.video.sdk.common.util;

import android.content.Context;

import app.base.AppContext;

/**
 * Time splitting and the host app's name and version.
 */
public class CommonUtils {

    /**
     * Splits seconds into [minutes, seconds].
     */
    public static long[] splitTime(long seconds) {
        return new long[]{seconds / 60, seconds % 60};
    }

    public static String getAppName() {
        Context context = AppContext.get();
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getAppVersion() {
        Context context = AppContext.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
