// Stand-in for the GroMore-style (msdk) ad SDK: only the members this project calls or implements.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    private static String appId;

    public static void initialize(Context context, String id) {
        appId = id;
    }
}
