// Stand-in for the Fox (lechuan midunovel) ad SDK: only the members this project calls.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    static String appKey;

    public static void init(Application app, String key, String secret) {
        appKey = key;
    }
}
