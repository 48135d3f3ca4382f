/*
 * Loads up to three express draw-feed ads through TTAdSdk and renders each one. The rendered views
 * go to the caller in one onLoaded call once the count of pending render results reaches zero.
 * Each ad is logged to AdCacheManager before rendering and gets a download listener that forwards
 * finished downloads and installs to DownloadTracker. Load failures and empty results are reported
 * through onError, with the SDK's code or with Integer.MIN_VALUE and "no fill".
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdManager {


    public void release() {
    }

    /**
     * Static entry to the private download-listener factory; each call builds a new listener
     * instance.
     */
    public static TTAppDownloadListener getDownloadListener(NativeExpressAdManager manager) {
        return manager.createDownloadListener();
    }

    /**
     * Only onDownloadFinished and onInstalled do work; the progress, failure, pause and idle
     * callbacks are ignored.
     */
    private TTAppDownloadListener createDownloadListener() {

        return new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                DownloadTracker.getInstance().onDownloadFinished(appName, fileName);

            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onInstalled(String fileName, String appName) {

                DownloadTracker.getInstance().onInstalled(appName);

            }
        };
    }

    /**
     * The context is used only to log each ad with AdCacheManager. The callback receives click,
     * show, load and error events from every ad in the batch.
     */
    private TTAdNative.NativeExpressAdListener createExpressListener(final Context context, final AdCallbacks.DrawCallback callback) {

        return new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String msg) {

                if (callback != null) {

                    callback.onError(code, msg);

                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads != null && !ads.isEmpty()) {

                    List<View> views = new ArrayList<>();
                    // A one-element array holds the count of pending render results, because the
                    // anonymous listeners below can capture only effectively final variables yet
                    // must decrement a shared count. views is shared the same way and fills in the
                    // order renders succeed, not in list order.
                    int[] remaining = {ads.size()};

                    for(TTNativeExpressAd ad : ads) {

                        if (ad == null) continue;

                        AdCacheManager.getInstance().logEvent(context, ad);

                        // Each ad may interrupt video playback and gets its own fresh download
                        // listener.
                        ad.setCanInterruptVideoPlay(true);
                        ad.setDownloadListener(createDownloadListener());
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (callback != null) callback.onClick(view);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                if (callback != null) callback.onShow(view);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A failed render only lowers the count, and the batch is still
                                // delivered if this is the last result and an earlier render
                                // succeeded. Example: with three ads, two succeed and then one
                                // fails, so onLoaded gets two views; if all three fail, onError
                                // reports no fill.
                                --remaining[0];
                                if (remaining[0] <= 0) {
                                    if (views.isEmpty()) {
                                        if (callback != null) callback.onError(Integer.MIN_VALUE, "no fill");
                                    } else {
                                        if (callback != null) callback.onLoaded(views);
                                    }
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // The view is added before the check, so the last successful
                                // render is included in the delivered list.
                                --remaining[0];
                                views.add(view);
                                if (remaining[0] <= 0) {
                                    if (views.isEmpty()) {
                                        if (callback != null) callback.onError(Integer.MIN_VALUE, "no fill");
                                    } else {
                                        if (callback != null) callback.onLoaded(views);
                                    }
                                }
                            }
                        });
                        // The interaction listener is attached before render is called so the
                        // render result reaches it.
                        ad.render();
                    }
                } else {

                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                }
            }
        };
    }

    /**
     * 加载信息流广告
     *
     * @param activit     Activity
     * @param adCode      广告ID
     * @param expectNum   需要请求到的广告数量，最多3条
     * @param imgWidthPx  期望模板广告view的宽
     * @param imgHeightPx 期望模板广告view的高
     * @param expressAd   未使用
     * @param callback    回调
     */
    public void loadExpressAd(Activity activit, String adCode, int expectNum, int imgWidthPx, int imgHeightPx, boolean expressAd, AdCallbacks.DrawCallback callback) {

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activit);
        // Requests above three are capped, so 5 becomes 3; smaller values, including zero or
        // negative ones, pass unchanged to setAdCount.
        expectNum = expectNum > 3 ? 3 : expectNum;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(imgWidthPx, imgHeightPx)
                .setAdCount(expectNum)
                .build();

        // The Activity serves both as the SDK context and as the context for event logging.
        ttAdNative.loadExpressDrawFeedAd(adSlot, createExpressListener(activit, callback));
    }

}
