/*
 * Probes for and configures an optional live-streaming SDK through reflection, turning each lookup
 * or call failure into a false result or a silent no-op. The two state checks log their answer at
 * debug level before returning it. setLiveEnv pushes licence fields and app identity from
 * SdkConfig.liveConfig into DPLiveBridge.setEnv.
 */
package dp.bridge;

import android.text.TextUtils;

import app.feed.video.sdk.common.env.SdkConfig;
import app.feed.video.sdk.common.util.CommonUtils;
import dp.util.LogUtils;
import app.utils.Reflect;

import com.bytedance.sdk.dp.DPSdkConfig;

public class DPLiveHelper {
    public static boolean isLiveSdkPresent() {
        try {
            Class.forName("com.bytedance.sdk.dp.DPLiveBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTTPlayerInitialized() {
        boolean init = false;
        try {
            // Any Throwable leaves init false, including the NullPointerException thrown when a
            // null result is unboxed to boolean.
            init = (boolean) Reflect.forName("com.bytedance.sdk.dp.DPLiveBridge").method("isTTPlayerInit").invokeStatic();
        } catch (Throwable e) {
        }
        LogUtils.debug("RLiveHelper", "isTTPlayerInitialized: " + init);
        return init;
    }

    public static boolean isLiveInitialized() {
        boolean init = false;
        try {
            Object live = Reflect.forName("com.bytedance.android.livesdkapi.TTLiveService").method("getLiveService").invokeStatic();
            // Initialised means only that getLiveService returned a non-null object.
            if (live != null) {
                init = true;
            }
        } catch (Throwable e) {
        }
        LogUtils.debug("RLiveHelper", "isLiveInitialized: " + init);
        return init;
    }

    public static void setLiveEnv() {
        DPSdkConfig.LiveConfig cfg = SdkConfig.liveConfig;
        // With no live config there is nothing to send, so setEnv is not called.
        if (cfg == null) {
            return;
        }
        try {
            String appName = cfg.mAppName;
            String appId = cfg.mAppId;
            // A null or empty name falls back to the host app's name, and an empty app id falls
            // back to SdkConfig.appId. For example, mAppId "" sends SdkConfig.appId.
            if (TextUtils.isEmpty(appName)) {
                appName = CommonUtils.getAppName();
            }
            if (TextUtils.isEmpty(appId)) {
                appId = SdkConfig.appId;
            }
            // license fields are taken from the config as it is now
            DPSdkConfig.LiveConfig latest = SdkConfig.liveConfig;
            // The arguments go in this order: licence name, licence dir, app id, app name.
            Reflect.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("setEnv", String.class, String.class, String.class, String.class)
                    .invokeStatic(latest.mLicenseName, latest.mLicenseDir, appId, appName);
        } catch (Throwable ignored) {
        }
    }
}
