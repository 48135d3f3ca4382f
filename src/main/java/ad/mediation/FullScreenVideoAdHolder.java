/*
 * Loads and shows one full-screen video through TTAdSdk's TTAdNative. load clears prior state,
 * sizes the slot to the screen in dp and requests an ad. The load listener keeps the returned ad,
 * attaches download and interaction listeners and reports onLoaded; the ad is marked ready only
 * when the no-argument video-cached callback arrives. Show, close, skip and error events clear
 * loaded and loadTime, so after onAdShow the holder reports not ready until the next load. isReady
 * combines the ad reference, the loaded flag and the age limit.
 */
package ad.mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import common.util.ScreenUtils;

@SuppressWarnings("WeakerAccess")
public class FullScreenVideoAdHolder {

    /** 缓存过期时间：60分钟 */
    public static final long CACHE_EXPIRE_MS = 60 * 60 * 1000;

    public TTAdNative adNative;

    public TTFullScreenVideoAd fullScreenAd;

    /**
     * loaded and loadTime change together: both are set by the first cache callback after a reset
     * and both are cleared by resetState.
     */
    public boolean loaded = false;

    public long loadTime = 0;

    private TTAdNative.FullScreenVideoAdListener createLoadListener(final Activity activity, final AdCallbacks.FullScreenVideoCallback callback) {
        return new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int codeNoFill, String noFill) {
                notifyError(codeNoFill, noFill, callback);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // 仅有视频缓存成功回调的时候认为准备就绪
                if (ad == null) {
                    // A null ad counts as no fill and is reported with Integer.MIN_VALUE after
                    // state is cleared.
                    notifyError(Integer.MIN_VALUE, "no fill", callback);
                    return;
                }

                // Kept so that show can call it. Readiness still waits for the cache callback, so
                // isReady stays false at this point.
                fullScreenAd = ad;

                // 处理下载
                fullScreenAd.setDownloadListener(getDownloadListener());

                AdCacheManager.getInstance().logEvent(activity, fullScreenAd);

                // 设置交互回调
                ad.setFullScreenVideoAdInteractionListener(getInteractionListener(callback));

                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only the first cache callback after a reset stamps loadTime and fires onReady;
                // repeats are ignored.
                boolean isAlreadyLoad = loaded;
                if (isAlreadyLoad) {
                    return;
                }
                loaded = true;
                loadTime = System.currentTimeMillis();

                if (callback != null) {
                    callback.onReady();
                }
            }

            // The overload that passes the ad does nothing; readiness relies on the no-argument
            // version.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        };
    }

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(final AdCallbacks.FullScreenVideoCallback callback) {
        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Clearing state as soon as the ad shows makes isReady false, so show refuses to
                // display it again until another load.
                resetState();
                if (callback != null) {
                    callback.onAdShow(null);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                resetState();
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {
                // A skip clears readiness like a close but is reported as onAdSkip.
                resetState();
                if (callback != null) {
                    callback.onAdSkip();
                }
            }
        };
    }

    /**
     * Only finished downloads and installs are forwarded, to DownloadTracker keyed by app name;
     * the other download states are ignored.
     */
    private TTAppDownloadListener getDownloadListener() {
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
                DownloadTracker.getInstance().onDownloadFinished(appName, fileName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                DownloadTracker.getInstance().onInstalled(appName);
            }
        };
    }

    private void notifyError(int code, String msg, AdCallbacks.FullScreenVideoCallback callback) {
        resetState();
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    private void resetState() {
        loaded = false;
        loadTime = 0;
    }

    public FullScreenVideoAdHolder(Activity activity) {
    }

    /**
     * Only clears state and drops references; no SDK teardown method is called here.
     */
    public void destroy() {
        resetState();

        fullScreenAd = null;

        adNative = null;
    }

    public void load(Activity activity, String pid, boolean testMode, final AdCallbacks.FullScreenVideoCallback callback) {
        // reset state
        destroy();

        // Screen width and height are converted from pixels to dp and offered as the accepted
        // express size for the slot.
        float width = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        float height = ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity));

        // code id
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setExpressViewAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        // A fresh TTAdNative is created from the current activity on every load and is dropped by
        // destroy or by the next load.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(adSlot, createLoadListener(activity, callback));
    }

    public boolean show(Activity activity) {
        if (!isReady()) {
            return false;
        }

        fullScreenAd.showFullScreenVideoAd(activity);

        return true;
    }

    public boolean isReady() {
        // Expiry is 60 minutes, twice the FoxFullScreenVideoLoader window; a ready ad older than that will
        // not show.
        boolean timeout = (System.currentTimeMillis() - loadTime) > CACHE_EXPIRE_MS;
        // Example: after a reset, loadTime is 0, so the elapsed time is the whole current epoch
        // time and timeout is true; loaded is also false, so both checks reject the ad.
        return fullScreenAd != null && loaded && !timeout;
    }

}
