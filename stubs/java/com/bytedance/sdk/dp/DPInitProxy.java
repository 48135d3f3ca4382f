// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.content.Context;

/**
 * The SDK's init entry, reached by reflection from dp.bridge.DPInitHelper.
 */
public class DPInitProxy {

    public static DPSdkConfig config;
    public static boolean tokenResult;
    public static int drawPreloads;

    public static String getVodVersion() {
        return "1.0.0";
    }

    public static void init(Context context, DPSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void setTokenResult(boolean result) {
        tokenResult = result;
    }

    public static void drawPreload() {
        drawPreloads++;
    }
}
