package app.feed.video.sdk.common.env;

import com.bytedance.sdk.dp.DPSdkConfig;

/**
 * The content SDK's init settings, shared by the video engine and the live bridge.
 */
public class SdkConfig {

    public static String appId;

    public static DPSdkConfig.LiveConfig liveConfig;

    public static boolean debug;
}
