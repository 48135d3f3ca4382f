// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
        // Nothing to set up: the stand-in serves every position id without an account.
    }
}
