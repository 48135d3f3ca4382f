/*
 * Placeholder native-view loader that loads nothing: each load request fails at once through the
 * callback with Integer.MIN_VALUE and a fixed unsupported-type message.
 */
package ad.mediation;

import android.app.Activity;

public class AdsgreatNativeViewLoader {

    public AdsgreatNativeViewLoader(Activity activity) {
    }

    public void loadNativeViewAd(Activity activity, String adCode, float expectWidthDp, float expectHeightDp, AdCallbacks.NativeViewCallback callback) {

        if (callback != null) {
            callback.onError(Integer.MIN_VALUE, "艾睿普斯平台暂不支持该类型广告");
        }

    }

    public void release() {
    }
}
