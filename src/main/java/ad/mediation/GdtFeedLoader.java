package ad.mediation;

import android.app.Activity;

/**
 * 广点通内容流广告（FeedRequest）：由 GdtNativeAdLoader 加载自渲染广告，转换为内容流条目 AdInfo（平台 1）。
 */
public class GdtFeedLoader extends GdtNativeAdLoader {

    public void load(Activity activity, String placementId, String posId, int amount, AdCallbacks.FeedCallback callback) {
        loadNativeAd(activity, placementId, posId, amount, AdCallbacks.asNativeCallback(callback));
    }
}
