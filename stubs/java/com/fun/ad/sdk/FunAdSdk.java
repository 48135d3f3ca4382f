// Stand-in for the Fun ad SDK: only the members this project calls or implements.
package com.fun.ad.sdk;

import android.content.Context;

public class FunAdSdk {
    private static final FunAdFactory FACTORY = new FunAdFactory();
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static FunAdFactory getAdFactory() {
        return FACTORY;
    }
}
