package ad.mediation;

import android.app.Activity;

/**
 * 百度内容流广告（FeedRequest）：由 BaiduFeedLoader 加载信息流广告，转换为内容流条目 AdInfo（平台 2）。
 */
public class BaiduFeedAdapter extends BaiduFeedLoader {

    public void loadFeedAd(Activity activity, String codeId, boolean useBrowser, AdCallbacks.FeedCallback callback) {
        loadFeed(activity, codeId, useBrowser, AdCallbacks.asNativeCallback(callback));
    }
}
