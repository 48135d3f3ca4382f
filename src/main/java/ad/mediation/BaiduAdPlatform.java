/*
 * Adapts the Baidu ad SDK to the AdAdapter contract. Every request method checks two gates in
 * order: whether the SDK class can be found, then whether init has succeeded. A failure at either
 * gate is reported to a non-null callback with code Integer.MAX_VALUE; otherwise the request goes
 * to a format-specific loader. Banner, interstitial, full-screen, native-view, reward-video and
 * splash loaders are cached per code id in concurrent maps, so the ready, show and destroy calls
 * for a code id reach the loader that loaded it. Native, feed and draw requests each share one
 * loader instance across all code ids.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import ad.mediation.AdCallbacks.BannerCallback;
import ad.mediation.AdCallbacks.RewardVideoCallback;
import ad.mediation.AdCallbacks.SplashCallback;
import ad.mediation.AdCallbacks.InterstitialCallback;
import ad.mediation.AdCallbacks.DrawCallback;
import ad.mediation.AdCallbacks.NativeViewCallback;
import ad.mediation.AdCallbacks.NativeCallback;
import ad.mediation.AdCallbacks.FeedCallback;
import ad.mediation.AdCallbacks.FullScreenVideoCallback;
import common.util.ReflectHelper;

public class BaiduAdPlatform extends AdAdapter {
    /**
     * Becomes true only when init builds and initializes the SDK config without throwing. No code
     * in this class sets it back to false.
     */
    public boolean initialized = false;
    /**
     * Shared loaders for native, feed and draw requests. They are public and mutable, so
     * loadNative, loadFeed and loadDraw recreate one if the field has been set to null.
     */
    public BaiduFeedLoader nativeLoader = new BaiduFeedLoader();
    public BaiduFeedAdapter feedLoader = new BaiduFeedAdapter();
    public BaiQingTengAdStub drawLoader = new BaiQingTengAdStub();
    /**
     * Keyed by code id. The load helpers reuse the loader stored under the key or create and store
     * a new one. Ready and show look the loader up by the same key and return false, or do
     * nothing, when it is absent. Only the banner, interstitial, full-screen, native-view and
     * reward maps have destroy helpers that call destroy and remove the entry.
     */
    public ConcurrentMap<String, SplashAdLoader> splashLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, BaiduBannerLoader> expressLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, BaiduInterstitialAdLoader> interstitialLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, FullScreenAdLoader> fullScreenLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, BaiduNativeViewLoader> nativeViewLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, BaiduRewardVideoLoader> rewardVideoLoaders = new ConcurrentHashMap<>();

    /**
     * Native requests go through the single shared loader. Unlike the full-screen, interstitial,
     * native-view, reward and banner requests, there is therefore no cached entry to release when
     * init has not happened.
     */
    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest nativeRequest, NativeCallback nativeCallback) {
        if (!isSupported()) {
            if (nativeCallback != null) {
                // Integer.MAX_VALUE marks this platform's own gate failures, while the full-screen
                // loaders in this package report load errors with Integer.MIN_VALUE.
                nativeCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (nativeCallback != null) {
                nativeCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadNative(activity, nativeRequest.getCodeId(), nativeRequest.isTestMode(), nativeCallback);
    }

    @Override
    public void requestFeedAd(Activity activity, AdRequestParams.FeedRequest feedRequest, FeedCallback feedCallback) {
        if (!isSupported()) {
            if (feedCallback != null) {
                feedCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (feedCallback != null) {
                feedCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFeed(activity, feedRequest.getCodeId(), feedRequest.isTestMode(), feedCallback);
    }

    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest fullScreenVideoRequest, FullScreenVideoCallback fullScreenVideoCallback) {
        if (!isSupported()) {
            if (fullScreenVideoCallback != null) {
                fullScreenVideoCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // Any loader already cached for this code id is destroyed and removed before the error
            // is reported, so the cache holds no entry for a request that failed here.
            destroyFullScreen(fullScreenVideoRequest.getCodeId());
            if (fullScreenVideoCallback != null) {
                fullScreenVideoCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFullScreen(activity, fullScreenVideoRequest.getCodeId(), fullScreenVideoCallback);
    }

    @Override
    public void requestInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest interstitialRequest, InterstitialCallback interstitialCallback) {
        if (!isSupported()) {
            if (interstitialCallback != null) {
                interstitialCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // Same cleanup as the full-screen path: the interstitial cached under this code id is
            // released before the error callback.
            destroyInterstitial(interstitialRequest.getCodeId());
            if (interstitialCallback != null) {
                interstitialCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadInterstitial(activity, interstitialRequest.getCodeId(), interstitialCallback);
    }

    @Override
    public void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest nativeViewRequest, NativeViewCallback nativeViewCallback) {
        if (!isSupported()) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyNativeView(nativeViewRequest.getCodeId());
            if (nativeViewCallback != null) {
                nativeViewCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadNativeView(activity, nativeViewRequest.getCodeId(), nativeViewRequest.isTestMode(), nativeViewRequest.getWidth(), nativeViewRequest.getHeight(), nativeViewCallback);
    }

    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.DrawRequest drawRequest, DrawCallback drawCallback) {
        if (!isSupported()) {
            if (drawCallback != null) {
                drawCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (drawCallback != null) {
                drawCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Width, height and count go to the one shared draw loader; the code id does not select a
        // loader.
        loadDraw(activity, drawRequest.getCodeId(), drawRequest.getWidth(), drawRequest.getHeight(), drawRequest.getCount(), drawCallback);
    }

    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest rewardVideoRequest, RewardVideoCallback rewardVideoCallback) {
        if (!isSupported()) {
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyRewardVideo(rewardVideoRequest.getCodeId());
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadRewardVideo(activity, rewardVideoRequest.getCodeId(), rewardVideoRequest.getCount(), rewardVideoRequest.getTemplateId(), rewardVideoCallback);
    }

    @Override
    public void requestSplashAd(Activity activity, AdRequestParams.SplashRequest splashRequest, SplashCallback splashCallback) {
        if (!isSupported()) {
            if (splashCallback != null) {
                splashCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (splashCallback != null) {
                splashCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadSplash(activity, splashRequest.isTestMode(), splashRequest.getCodeId(), splashRequest.getRequestTimeout(), splashCallback);
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest bannerRequest, BannerCallback bannerCallback) {
        if (!isSupported()) {
            if (bannerCallback != null) {
                bannerCallback.onError(Integer.MAX_VALUE, "Baidu platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyExpress(bannerRequest.getCodeId());
            if (bannerCallback != null) {
                bannerCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadExpress(activity, bannerRequest.getCodeId(), bannerRequest.getWidth(), bannerRequest.getHeight(), bannerRequest.getCount(), bannerCallback);
    }

    /**
     * Ready checks gate only on initialization, not on isSupported. Once the flag is false they
     * return false without consulting the cache. A code id that was never loaded also gives false.
     */
    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest fullScreenVideoRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        return checkFullScreenReady(activity, fullScreenVideoRequest.getCodeId());
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest interstitialRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        return checkInterstitialReady(activity, interstitialRequest.getCodeId());
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest rewardVideoRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        return checkRewardVideoReady(activity, rewardVideoRequest.getCodeId());
    }

    /**
     * The container and the extra object from the request go to the cached splash loader. False
     * means either the platform is uninitialized or no loader exists for this code id.
     */
    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest splashRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        return showSplashAd(activity, splashRequest.getCodeId(), splashRequest.getContainer(), splashRequest.getExtra());
    }

    /**
     * Unlike the other show methods this returns nothing, so an uninitialized platform and a
     * missing loader both end silently.
     */
    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest rewardVideoRequest) {
        if (!isInitialized(activity)) {

            return;
        }
        showRewardAd(activity, rewardVideoRequest.getCodeId());
    }

    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest fullScreenVideoRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        return showFullScreenAd(activity, fullScreenVideoRequest.getCodeId());
    }

    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest interstitialRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        return showInterstitialAd(activity, interstitialRequest.getCodeId());
    }

    /**
     * Returns without effect when the SDK class is absent, which leaves initialized false and
     * makes every later request fail at the first gate.
     */
    @Override
    public void init(Application application) {
        if (!isSupported()) {
            return;
        }

        // The app id comes from the primary config that AdSdkManager holds for this application.
        String productId = AdSdkManager.getInstance(application).getPrimaryConfig().getDuAppId();

        // initialized is set only after build and init both complete. Any exception is printed and
        // the flag keeps its previous value, so a failed first init makes later requests report
        // "please init first".
        try {
            new BDAdConfig.Builder()
                    .setAppsid(productId)
                    .build(application)
                    .init();
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInitialized(Context context) {
        // The context is ignored; the state is the single flag set by init.
        return initialized;
    }

    @Override
    public void destroyAd(String contentId) {
        // Native, feed, draw and splash loaders are not released here.
        destroyExpress(contentId);
        destroyInterstitial(contentId);
        destroyNativeView(contentId);
        destroyFullScreen(contentId);
        destroyRewardVideo(contentId);
    }

    /**
     * Looks up the SDK config class by name through ReflectHelper. A null result and a
     * ClassNotFoundException both give false.
     */
    @Override
    public boolean isSupported() {
        try {
            Object bdAdConfigCls = ReflectHelper.findClass("com.baidu.mobads.sdk.api.BDAdConfig");
            if (bdAdConfigCls == null) {
                return false;
            }

            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Recreates the shared loader if the public field was nulled, then delegates. Every code id
     * uses this one instance, so only the loader itself can tell concurrent requests apart.
     */
    private void loadNative(Activity activity, String codeId, boolean testMode, NativeCallback nativeCallback) {
        if (nativeLoader == null) {
            nativeLoader = new BaiduFeedLoader();
        }
        nativeLoader.loadFeed(activity, codeId, testMode, nativeCallback);
    }

    private void loadFeed(Activity activity, String codeId, boolean testMode, FeedCallback feedCallback) {
        if (feedLoader == null) {
            feedLoader = new BaiduFeedAdapter();
        }
        feedLoader.loadFeedAd(activity, codeId, testMode, feedCallback);
    }

    /**
     * Get-or-create on splashLoaders under the code id, so showSplashAd later finds this same
     * loader. Nothing in this class removes splash entries.
     */
    private void loadSplash(Activity activity, boolean testMode, String codeId, int adCount, SplashCallback splashCallback) {
        SplashAdLoader splashAd = null;
        if (splashLoaders.containsKey(codeId)) {
            splashAd = splashLoaders.get(codeId);
        } else {
            splashAd = new SplashAdLoader();
            splashLoaders.put(codeId, splashAd);
        }
        splashAd.load(activity, testMode, codeId, adCount, splashCallback);
    }

    /**
     * Same get-or-create pattern as loadSplash. The constructor receives the activity of the first
     * request for a code id, while each load receives the current one.
     */
    private void loadExpress(final Activity activity, String adPosId, float width, float height, int adCount, BannerCallback bannerCallback) {
        BaiduBannerLoader baiduExpressAd = null;
        if (expressLoaders.containsKey(adPosId)) {
            baiduExpressAd = expressLoaders.get(adPosId);
        } else {
            baiduExpressAd = new BaiduBannerLoader(activity);
            expressLoaders.put(adPosId, baiduExpressAd);
        }
        baiduExpressAd.load(activity, adPosId, width, height, adCount, bannerCallback);
    }

    /**
     * The cached loader's destroy runs before its entry is removed; an unknown code id is ignored.
     */
    private void destroyExpress(String codeId) {
        if (expressLoaders.containsKey(codeId)) {
            expressLoaders.get(codeId).destroy();
            expressLoaders.remove(codeId);
        }
    }

    private void loadInterstitial(final Activity activity, String adPosId, final InterstitialCallback interstitialCallback) {
        BaiduInterstitialAdLoader interstitialAd = null;
        if (interstitialLoaders.containsKey(adPosId)) {
            interstitialAd = interstitialLoaders.get(adPosId);
        } else {
            interstitialAd = new BaiduInterstitialAdLoader(activity);
            interstitialLoaders.put(adPosId, interstitialAd);
        }
        interstitialAd.load(activity, adPosId, interstitialCallback);
    }

    /**
     * Readiness comes entirely from the cached loader; the activity argument is not consulted.
     */
    private boolean checkInterstitialReady(final Activity activity, String adPosId) {
        final BaiduInterstitialAdLoader interstitialAd = interstitialLoaders.get(adPosId);
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }

    /**
     * Returns the loader's own show result, or false if nothing was ever loaded for this code id.
     */
    private boolean showInterstitialAd(Activity activity, String adPosId) {
        final BaiduInterstitialAdLoader interstitialAd = interstitialLoaders.get(adPosId);
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.show(activity);
    }

    private void destroyInterstitial(String adPosId) {
        if (interstitialLoaders.containsKey(adPosId)) {
            interstitialLoaders.get(adPosId).destroy();
            interstitialLoaders.remove(adPosId);
        }
    }

    private void loadFullScreen(final Activity activity, String adPosId, FullScreenVideoCallback fullScreenVideoCallback) {
        FullScreenAdLoader fsAd = null;
        if (fullScreenLoaders.containsKey(adPosId)) {
            fsAd = fullScreenLoaders.get(adPosId);
        } else {
            fsAd = new FullScreenAdLoader(activity);
            fullScreenLoaders.put(adPosId, fsAd);
        }
        fsAd.load(activity, adPosId, fullScreenVideoCallback);
    }

    private boolean checkFullScreenReady(final Activity activity, String adPosId) {
        final FullScreenAdLoader feedAdLoader = fullScreenLoaders.get(adPosId);
        if (feedAdLoader == null) {
            return false;
        }
        return feedAdLoader.isReady();
    }

    private boolean showFullScreenAd(Activity activity, String adPosId) {
        final FullScreenAdLoader feedAdLoader = fullScreenLoaders.get(adPosId);
        if (feedAdLoader == null) {
            return false;
        }
        return feedAdLoader.show(activity);
    }

    private void destroyFullScreen(String adPosId) {
        if (fullScreenLoaders.containsKey(adPosId)) {
            fullScreenLoaders.get(adPosId).destroy();
            fullScreenLoaders.remove(adPosId);
        }
    }

    private void loadNativeView(final Activity activity, String adPosId, boolean testMode, float width, float height, NativeViewCallback nativeViewCallback) {
        BaiduNativeViewLoader nativeView = null;
        if (nativeViewLoaders.containsKey(adPosId)) {
            nativeView = nativeViewLoaders.get(adPosId);
        } else {
            nativeView = new BaiduNativeViewLoader(activity);
            nativeViewLoaders.put(adPosId, nativeView);
        }
        nativeView.load(activity, adPosId, testMode, width, height, nativeViewCallback);
    }

    private void destroyNativeView(String adPosId) {
        if (nativeViewLoaders.containsKey(adPosId)) {
            nativeViewLoaders.get(adPosId).destroy();
            nativeViewLoaders.remove(adPosId);
        }
    }

    private void loadDraw(final Activity activity, String adPosId, int expectedAdWidth, int expectedAdHeight, int adCount, DrawCallback drawCallback) {
        if (drawLoader == null) {
            drawLoader = new BaiQingTengAdStub();
        }
        drawLoader.loadAd(activity, adPosId, expectedAdWidth, expectedAdHeight, adCount, drawCallback);
    }

    /**
     * The keywords argument is filled by requestRewardAd from the request's template id.
     */
    private void loadRewardVideo(Activity activity, String adPosId, int adCount, String keywords, RewardVideoCallback rewardVideoCallback) {
        BaiduRewardVideoLoader rewardVideoAd = null;
        if (rewardVideoLoaders.containsKey(adPosId)) {
            rewardVideoAd = rewardVideoLoaders.get(adPosId);
        } else {
            rewardVideoAd = new BaiduRewardVideoLoader(activity);
            rewardVideoLoaders.put(adPosId, rewardVideoAd);
        }
        rewardVideoAd.load(activity, adPosId, adCount, keywords, rewardVideoCallback);
    }

    private boolean checkRewardVideoReady(final Activity activity, String adPosId) {
        BaiduRewardVideoLoader feedAdLoader = rewardVideoLoaders.get(adPosId);
        if (feedAdLoader == null) {
            return false;
        }
        return feedAdLoader.isReady();
    }

    private void showRewardAd(Activity activity, String adPosId) {
        BaiduRewardVideoLoader feedAdLoader = rewardVideoLoaders.get(adPosId);
        if (feedAdLoader == null) {
            return;
        }
        feedAdLoader.show(activity);
    }

    /**
     * No ready check is made here; the splash loader's show decides and its result is returned.
     * The activity argument is not used.
     */
    private boolean showSplashAd(Activity activity, String adPosId, ViewGroup viewGroup, Object data) {
        SplashAdLoader splashAd = splashLoaders.get(adPosId);
        if (splashAd == null) {
            return false;
        }
        return splashAd.show(viewGroup, data);
    }

    private void destroyRewardVideo(String adPosId) {
        if (rewardVideoLoaders.containsKey(adPosId)) {
            rewardVideoLoaders.get(adPosId).destroy();
            rewardVideoLoaders.remove(adPosId);
        }
    }
}
