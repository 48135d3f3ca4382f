/*
 * Static entry points that forward each call straight to the SdkCore singleton; SdkFacade keeps no
 * state of its own.
 */
package app.http;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import core.SdkCore;

public class SdkFacade {

    public static void init(@NonNull Application app) {
        SdkCore.getInstance().init(app);
    }

    public static void initWithConfig(@NonNull Application application, @NonNull RequestConfig config) {
        SdkCore.getInstance().initWithConfig(application, config);
    }

    public static void start(Context context) {
        SdkCore.getInstance().start(context);
    }

    /**
     * Forwards to SdkCore.setLevel with the same int, so it does exactly what setLevel does.
     */
    @Deprecated
    public static void setMode(Context context, int mode) {
        SdkCore.getInstance().setLevel(context, mode);
    }

    public static String getChannel(Context context) {
        return SdkCore.getInstance().getChannel(context);
    }

    public static void setDebug(Context context, boolean debug) {
        SdkCore.getInstance().setDebug(context, debug);
    }

    public static void setLevel(Context context, int level) {
        SdkCore.getInstance().setLevel(context, level);
    }
  
}
