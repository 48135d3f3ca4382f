// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.content.Context;

import dp.view.DrawView;

/**
 * The red-packet module, reached by reflection from dp.bridge.DPRedHelper.
 */
public class DPRedBridge {

    public static int userInfoNotices;

    public static void init() {
    }

    public static DrawView getDrawView(Context context) {
        return new DrawView(context);
    }

    public static void notifyUserInfo() {
        userInfoNotices++;
    }
}
