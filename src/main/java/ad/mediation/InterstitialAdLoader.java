package ad.mediation;

import android.app.Activity;

import ad.model.AdInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲平台内容流(feed)广告加载器：与ToutiaoFeedLoader相同的请求，结果为AdInfo列表
 */
public class InterstitialAdLoader extends ToutiaoFeedLoader {

    /**
     * 加载内容流广告
     *
     * @param activity            当前 <code>Activity</code>
     * @param codeId              广告位ID
     * @param adCount             请求广告个数，超过3个按照3个处理
     * @param imageAcceptedWidth  图片的宽度
     * @param imageAcceptedHeight 图片的高度
     * @param testMode            未使用
     * @param callback            内容流广告回调
     */
    public void loadInterstitialAd(final Activity activity, final String codeId, int adCount, float imageAcceptedWidth,
                                   float imageAcceptedHeight, boolean testMode, final AdCallbacks.FeedCallback2 callback) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        if (adCount > 3) {
            adCount = 3;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setImageAcceptedSize((int) imageAcceptedWidth, (int) imageAcceptedHeight)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String errMsg) {
                if (callback != null) {
                    callback.onError(code, errMsg);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                    return;
                }
                List<AdInfo> list = new ArrayList<>();
                for (TTFeedAd ttFeedAd : ads) {
                    if (ttFeedAd == null) {
                        continue;
                    }
                    AdCacheManager.getInstance().logEvent(activity, ttFeedAd);
                    AdInfo adInfo = new AdInfo();
                    adInfo.setCodeId(codeId);
                    adInfo.setAdType(0);
                    adInfo.setImageMode(mapImageMode(ttFeedAd.getImageMode()));
                    TTImage iconImage = ttFeedAd.getIcon();
                    String iconUrl = iconImage != null ? iconImage.getImageUrl() : "";
                    List<String> listImageUrl = new ArrayList<>();
                    List<TTImage> images = ttFeedAd.getImageList();
                    if (images != null) {
                        for (TTImage image : images) {
                            if (image.isValid()) {
                                listImageUrl.add(image.getImageUrl());
                            }
                        }
                    }
                    ttFeedAd.setDownloadListener(getDownloadListener());
                    adInfo.setContent(ttFeedAd.getTitle(), ttFeedAd.getDescription(), ttFeedAd.getSource(), iconUrl,
                            listImageUrl, ttFeedAd.getButtonText(), ttFeedAd.getAdView(), 3, ttFeedAd);
                    list.add(adInfo);
                }
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }
        });
    }
}
