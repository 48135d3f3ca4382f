/*
 * Forwards SDK start-up calls to static methods of com.bytedance.sdk.dp.DPInitProxy, which is
 * looked up by name through Reflect on every call. A missing class or method therefore only
 * surfaces as a caught Throwable, and no method here lets an exception reach its caller.
 */
package dp.bridge;

import android.content.Context;

import dp.util.LogUtils;
import app.utils.Reflect;

import com.bytedance.sdk.dp.DPSdkConfig;

public class DPInitHelper {
    public static String getVodVersion() {
        // This default is kept only when the lookup or call throws; if the call returns null, null
        // is returned.
        String ver = "0.0";
        try {
            ver = (String) Reflect.forName("com.bytedance.sdk.dp.DPInitProxy").method("getVodVersion").invokeStatic();
        } catch (Throwable e) {
        }
        return ver;
    }

    public static void init(Context context, DPSdkConfig config) {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("init", Context.class, DPSdkConfig.class)
                    .invokeStatic(context, config);
        } catch (Throwable e) {
            // Unlike the other methods here, init reports a failure with printStackTrace rather
            // than LogUtils.
            e.printStackTrace();
        }
    }

    public static void setTokenResult(boolean result) {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("setTokenResult", boolean.class)
                    .invokeStatic(result);
        } catch (Throwable e) {
            LogUtils.error("RInitHelper", "setTokenResult reflect error: ", e);
        }
    }

    public static void drawPreload() {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("drawPreload")
                    .invokeStatic();
        } catch (Throwable e) {
            LogUtils.error("RInitHelper", "drawPreload reflect error: ", e);
        }
    }
}
