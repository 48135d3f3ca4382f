package ad.mediation;

import android.app.Activity;

/**
 * Loads Kuaishou native ads for the content feed as NativeAdLoader does and hands each one on as an
 * AdInfo item.
 */
public class FeedAdLoader extends NativeAdLoader {
    public void loadFeedAds(Activity activity, String codeId, int count, AdCallbacks.FeedCallback adCallback) {
        loadNativeAds(activity, codeId, count, AdCallbacks.asNativeCallback(adCallback));
    }
}
