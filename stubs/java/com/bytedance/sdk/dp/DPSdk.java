// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * init answers the config's listener on the main looper: success when app id, partner and secure
 * key are all set.
 */
public class DPSdk {
    static DPSdkConfig config;

    public static void init(Context context, final DPSdkConfig sdkConfig) {
        final boolean ok = !TextUtils.isEmpty(sdkConfig.appId) && !TextUtils.isEmpty(sdkConfig.partner)
                && !TextUtils.isEmpty(sdkConfig.secureKey);
        if (ok) {
            config = sdkConfig;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (sdkConfig.initListener != null) sdkConfig.initListener.onInitComplete(ok);
            }
        });
    }

    public static IDPWidgetFactory factory() {
        return new DPWidgetFactoryProxy();
    }
}
