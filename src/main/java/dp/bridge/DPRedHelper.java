/*
 * Wraps static methods of com.bytedance.sdk.dp.DPRedBridge behind reflection and records whether
 * its init succeeded. init must run first: getDrawView returns null until init has set the inited
 * flag. notifyUserInfo is sent regardless of that flag and drops any error.
 */
package dp.bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import dp.util.LogUtils;
import app.utils.Reflect;
import dp.view.DrawView;

public class DPRedHelper {
    /**
     * Caches the class probe from hasLuckyCat so that later calls skip Class.forName. Note that 0
     * means the class is present.
     */
    private static int luckyCatState = -1; // -1 unset, 0 has, 1 not has

    private static boolean inited;

    @Nullable
    public static DrawView getDrawView(Context context) {
        if (!isInited()) {
            return null;
        }
        try {
            return (DrawView) Reflect.forName("com.bytedance.sdk.dp.DPRedBridge")
                    .method("getDrawView", Context.class).invokeStatic(context);
        } catch (Throwable e) {
            // ignored
            return null;
        }
    }

    public static boolean hasLuckyCat() {
        if (luckyCatState < 0) {
            try {
                Class.forName("com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK");
                luckyCatState = 0;
            } catch (ClassNotFoundException ignored) {
                luckyCatState = 1;
            }
        }
        return luckyCatState == 0;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void init() {
        // Calling hasLuckyCat here also fills the luckyCatState cache as a side effect of logging.
        LogUtils.debug("RRedHelper", "red has luck: " + hasLuckyCat());
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPRedBridge")
                    .method("init").invokeStatic();
            // This is reached only if the bridge init returns without throwing, so a failed init
            // leaves getDrawView returning null.
            inited = true;
        } catch (Throwable e) {
            LogUtils.warn("RRedHelper", "red init error: ", e);
        }
        LogUtils.debug("RRedHelper", "red init: " + inited);
    }

    public static void notifyUserInfo() {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPRedBridge")
                    .method("notifyUserInfo").invokeStatic();
        } catch (Throwable ignored) {
        }
    }
}
