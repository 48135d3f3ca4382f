/*
 * Placeholder draw-ad loader: every loadDrawAd call fails immediately with Integer.MIN_VALUE and a
 * fixed message, and release does nothing.
 */
package ad.mediation;

import android.app.Activity;

public class FoxDrawLoader {

    public void loadDrawAd(Activity activity, String adCode, int expectRawCount, int imgWidthPx, int imgHeightPx, AdCallbacks.DrawCallback callback) {

        if (callback != null) {

            callback.onError(Integer.MIN_VALUE, "推啊平台暂不支持该类型广告");

        }

    }

    public void release() {
    }

}
