/*
 * Loads feed ads through TTAdSdk and converts each into a NativeAdData delivered to a
 * NativeCallback. The count is capped at 3 and the accepted image size is truncated to ints before
 * the AdSlot is built. Each returned ad is logged through AdCacheManager, given a download
 * listener that forwards finish and install events to DownloadTracker, and has its SDK image mode
 * translated by mapImageMode. Empty or null results are reported as "no fill" with
 * Integer.MIN_VALUE.
 */
package ad.mediation;

import android.app.Activity;
import android.view.View;

import ad.data.NativeAdData;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲平台信息流广告加载器
 */
public class ToutiaoFeedLoader {

    /**
     * 加载信息流广告
     *
     * @param activity           当前 <code>Activity</code>
     * @param codeId             广告位ID
     * @param adCount            请求广告个数。注意：<p>单次请求支持最大数量为3个，超过3个按照3个处理。</p>
     * @param imageAcceptedWidth 图片的宽度
     * @param imageAcceptedHeight 图片的高度
     * @param callback           信息流广告回调
     */
    public void loadFeedAd(final Activity activity, String codeId, int adCount, float imageAcceptedWidth, float imageAcceptedHeight, boolean show_dislike_dialog, final AdCallbacks.NativeCallback callback) {
        //创建信息流广告的adNative
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        if (adCount > 3) {
            // Caps from above only: a request for 5 becomes 3, while 0 or a negative count passes
            // through unchanged.
            adCount = 3;
        }
        // Image sizes are truncated, so 228.6 by 150.9 is requested as 228 by 150.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)                         //请求广告数量为1到3条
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
                List<NativeAdData> listData = new ArrayList<>();
                for (TTFeedAd ttFeedAd : ads) {
                    if (ttFeedAd == null) {
                        continue;
                    }
                    // Every non-null ad is logged before conversion, whether or not it later
                    // yields a view.
                    AdCacheManager.getInstance().logEvent(activity, ttFeedAd);
                    NativeAdData adData = new NativeAdData();
                    adData.setAdId(codeId);
                    adData.setAdType(0);
                    // The SDK image mode is translated to the internal style codes through
                    // mapImageMode.
                    adData.setStyle(mapImageMode(ttFeedAd.getImageMode()));
                    String title = ttFeedAd.getTitle();
                    String description = ttFeedAd.getDescription();
                    String platform = ttFeedAd.getSource(); // 广告来源
                    TTImage iconImage = ttFeedAd.getIcon(); // 获取广告图标信息
                    // An ad without an icon keeps an empty icon URL rather than null.
                    String imageUrl = "";
                    if (iconImage != null) {
                        imageUrl = iconImage.getImageUrl();
                    }
                    List<String> listImageUrl = new ArrayList<>();
                    List<TTImage> images = ttFeedAd.getImageList();
                    if (images != null && !images.isEmpty()) {
                        for (TTImage image : images) {
                            // Only images the SDK marks valid are kept, so the URL list may be
                            // empty even when images were returned.
                            if (image.isValid()) {
                                listImageUrl.add(image.getImageUrl());
                            }
                        }
                    }
                    String actionText = ttFeedAd.getButtonText(); // 获取广告操作描述
                    final View adView = ttFeedAd.getAdView();

                    // A new download listener is created for each ad.
                    ttFeedAd.setDownloadListener(getDownloadListener());
                    // The ad view and the TTFeedAd itself are handed to the NativeAdData alongside
                    // the text fields.
                    adData.setContent(title, description, platform, imageUrl, listImageUrl, actionText, adView, ttFeedAd);
                    listData.add(adData);
                }
                // The list is delivered once, after every ad has been converted, and skipped null
                // entries are simply absent from it.
                if (callback != null) {
                    callback.onLoaded(listData);
                }
            }
        });
    }

    /**
     * 将SDK的图片模式转换为内部使用的图片模式
     */
    int mapImageMode(int ofSDKImageMode) {
        // Listed modes map one to one, for example SDK mode 16 becomes 5 and mode 3 becomes 1; any
        // mode not listed, such as 1, falls back to 0.
        switch (ofSDKImageMode) {
            case 16:
                return 5;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    public void release() {

    }

    TTAppDownloadListener getDownloadListener() {

        // Only the finish and install events are forwarded; idle, active, paused and failed events
        // are ignored.
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // The tracker receives appName first and fileName second, the reverse of the order
                // this callback gets them in.
                DownloadTracker.getInstance().onDownloadFinished(appName, fileName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                DownloadTracker.getInstance().onInstalled(appName);
            }
        };
    }

}
