/*
 * loadAd ignores every argument except the callback, which gets Integer.MIN_VALUE and a fixed
 * message; nothing is loaded, so destroy has nothing to release.
 */
package ad.mediation;

import android.app.Activity;

/**
 * 不支持该类型广告时的缺省实现，直接回调错误
 */
@SuppressWarnings("unused")
public class FallbackAdProvider {

    public void loadAd(Activity activity, String adPosId, int expectedAdWidth, int expectedAdHeight, int adCount, AdCallbacks.DrawCallback drawCallback) {
        if (drawCallback != null) {
            drawCallback.onError(Integer.MIN_VALUE,
                    "\u4f18\u91cf\u6c47\u5e73\u53f0\u6682\u4e0d\u652f\u6301\u8be5\u7c7b\u578b\u5e7f\u544a");
        }
    }

    public void destroy() {
    }
}
