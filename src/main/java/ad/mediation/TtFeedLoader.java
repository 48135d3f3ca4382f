package ad.mediation;

import android.app.Activity;

/**
 * 穿山甲平台内容流(feed)广告加载器：与ToutiaoFeedLoader相同的请求，结果为AdInfo列表
 */
public class TtFeedLoader extends ToutiaoFeedLoader {

    /**
     * 加载内容流广告
     *
     * @param testMode 未使用
     * @param callback 内容流广告回调
     */
    public void load(Activity activity, String codeId, int adCount, float imageAcceptedWidth,
                     float imageAcceptedHeight, boolean testMode, AdCallbacks.FeedCallback callback) {
        loadFeedAd(activity, codeId, adCount, imageAcceptedWidth, imageAcceptedHeight, testMode,
                AdCallbacks.asNativeCallback(callback));
    }
}
