/*
 * Stub platform that loads nothing: it is never ready, never shows, and reports unsupported ad
 * types through the interstitial callback with Integer.MIN_VALUE.
 */
package ad.mediation;

import android.app.Activity;

/**
 * 兜底广告平台
 * 对不支持的广告类型统一回调错误
 */
public class FallbackAdPlatform {

    public FallbackAdPlatform(Activity context) {
    }

    public void reportUnsupported(Activity context, String slotId, AdCallbacks.InterstitialCallback callback) {
        // A null callback makes the report a no-op.
        if ( callback != null )
            callback.onError(Integer.MIN_VALUE, "星河" + "平台暂不支持该类型广告");
    }

    public void destroy() {
    }

    public boolean show(Activity context) {
        return false;
    }

    public boolean isReady() {
        return false;
    }
}
