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

/**
 * Each ad type is guarded the same way: report unsupported, then uninitialized, through the
 * callback, and only then load.
 */
public class BaiduAdPlatform extends AdAdapter {
    public boolean initialized = false;
    public BaiduFeedLoader splashLoader = new BaiduFeedLoader();
    public BaiduFeedAdapter rewardVideoLoader = new BaiduFeedAdapter();
    public BaiQingTengAdStub bannerLoader = new BaiQingTengAdStub();
    /**
     * Loaders are kept per code id so later ready, show and destroy calls find the instance that
     * loaded.
     */
    public ConcurrentMap<String, SplashAdLoader> nativeLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, BaiduBannerLoader> expressLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, BaiduInterstitialAdLoader> interstitialLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, FullScreenAdLoader> fullScreenLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, BaiduNativeViewLoader> drawLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, BaiduRewardVideoLoader> feedLoaders = new ConcurrentHashMap<>();

    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest nativeRequest, NativeCallback nativeCallback) {
        if (!isSupported()) {
            if (nativeCallback != null) {
                // Integer.MAX_VALUE marks errors raised by this adapter itself rather than by the
                // SDK.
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
        loadSplash(activity, nativeRequest.getCodeId(), nativeRequest.isTestMode(), nativeCallback);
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
        loadRewardVideo(activity, feedRequest.getCodeId(), feedRequest.isTestMode(), feedCallback);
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
            // Before reporting the error, any loader kept for this code id is released so no stale
            // ad stays cached.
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
            destroyDraw(nativeViewRequest.getCodeId());
            if (nativeViewCallback != null) {
                nativeViewCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadDraw(activity, nativeViewRequest.getCodeId(), nativeViewRequest.isTestMode(), nativeViewRequest.getWidth(), nativeViewRequest.getHeight(), nativeViewCallback);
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
        loadBanner(activity, drawRequest.getCodeId(), drawRequest.getWidth(), drawRequest.getHeight(), drawRequest.getCount(), drawCallback);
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
            destroyFeed(rewardVideoRequest.getCodeId());
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFeed(activity, rewardVideoRequest.getCodeId(), rewardVideoRequest.getCount(), rewardVideoRequest.getTemplateId(), rewardVideoCallback);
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
        loadNative(activity, splashRequest.isTestMode(), splashRequest.getCodeId(), splashRequest.getRequestTimeout(), splashCallback);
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
        return checkFeedReady(activity, rewardVideoRequest.getCodeId());
    }

    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest splashRequest) {
        if (!isInitialized(activity)) {
            return false;
        }
        // This "ready" check actually renders the ad into the request's container and returns
        // whether showing succeeded.
        return showNativeAd(activity, splashRequest.getCodeId(), splashRequest.getContainer(), splashRequest.getExtra());
    }

    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest rewardVideoRequest) {
        // Without initialization nothing is shown and the caller gets no signal.
        if (!isInitialized(activity)) {

            return;
        }
        showFeedAd(activity, rewardVideoRequest.getCodeId());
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

    @Override
    public void init(Application application) {
        if (!isSupported()) {
            return;
        }

        // The app id comes from the primary config; init runs only when the SDK class is present.
        String productId = AdSdkManager.getInstance(application).getPrimaryConfig().getDuAppId();

        try {
            new BDAdConfig.Builder()
                    .setAppsid(productId)
                    .build(application)
                    .init();
            // Set only after init returns without throwing, so a failed init leaves every request
            // reporting "please init first".
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInitialized(Context context) {
        // The context is ignored; the state is the single flag set by init2.
        return initialized;
    }

    @Override
    public void destroyAd(String contentId) {
        // Splash, reward video, banner and native loaders are not released here.
        destroyExpress(contentId);
        destroyInterstitial(contentId);
        destroyDraw(contentId);
        destroyFullScreen(contentId);
        destroyFeed(contentId);
    }

    @Override
    public boolean isSupported() {
        try {
            // The SDK is optional at runtime; probing by name avoids a class-loading crash when it
            // is absent.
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

    private void loadSplash(Activity activity, String skuId, boolean testMode, NativeCallback nativeCallback) {
        if (splashLoader == null) {
            splashLoader = new BaiduFeedLoader();
        }
        splashLoader.loadFeed(activity, skuId, testMode, nativeCallback);
    }

    private void loadRewardVideo(Activity activity, String codeId, boolean testMode, FeedCallback feedCallback) {
        if (rewardVideoLoader == null) {
            rewardVideoLoader = new BaiduFeedAdapter();
        }
        rewardVideoLoader.loadFeedAd(activity, codeId, testMode, feedCallback);
    }

    private void loadNative(Activity activity, boolean testMode, String codeId, int adCount, SplashCallback splashCallback) {
        SplashAdLoader baiDuNative = null;
        // The first request for a code id creates and stores its loader; later requests reuse it.
        if (nativeLoaders.containsKey(codeId)) {
            baiDuNative = nativeLoaders.get(codeId);
        } else {
            baiDuNative = new SplashAdLoader();
            nativeLoaders.put(codeId, baiDuNative);
        }
        baiDuNative.load(activity, testMode, codeId, adCount, splashCallback);
    }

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

    private void destroyExpress(String codeId) {
        if (expressLoaders.containsKey(codeId)) {
            // Destroy before removal so the SDK resources are released while the loader is still
            // reachable.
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

    private boolean checkInterstitialReady(final Activity activity, String adPosId) {
        final BaiduInterstitialAdLoader interstitialAd = interstitialLoaders.get(adPosId);
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }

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

    private void loadDraw(final Activity activity, String adPosId, boolean testMode, float width, float height, NativeViewCallback nativeViewCallback) {
        BaiduNativeViewLoader draw = null;
        if (drawLoaders.containsKey(adPosId)) {
            draw = drawLoaders.get(adPosId);
        } else {
            draw = new BaiduNativeViewLoader(activity);
            drawLoaders.put(adPosId, draw);
        }
        draw.load(activity, adPosId, testMode, width, height, nativeViewCallback);
    }

    private void destroyDraw(String adPosId) {
        if (drawLoaders.containsKey(adPosId)) {
            drawLoaders.get(adPosId).destroy();
            drawLoaders.remove(adPosId);
        }
    }

    private void loadBanner(final Activity activity, String adPosId, int expectedAdWidth, int expectedAdHeight, int adCount, DrawCallback drawCallback) {
        if (bannerLoader == null) {
            bannerLoader = new BaiQingTengAdStub();
        }
        bannerLoader.loadAd(activity, adPosId, expectedAdWidth, expectedAdHeight, adCount, drawCallback);
    }

    private void loadFeed(Activity activity, String adPosId, int adCount, String keywords, RewardVideoCallback rewardVideoCallback) {
        BaiduRewardVideoLoader feedAd = null;
        if (feedLoaders.containsKey(adPosId)) {
            feedAd = feedLoaders.get(adPosId);
        } else {
            feedAd = new BaiduRewardVideoLoader(activity);
            feedLoaders.put(adPosId, feedAd);
        }
        feedAd.load(activity, adPosId, adCount, keywords, rewardVideoCallback);
    }

    private boolean checkFeedReady(final Activity activity, String adPosId) {
        BaiduRewardVideoLoader feedAdLoader = feedLoaders.get(adPosId);
        if (feedAdLoader == null) {
            return false;
        }
        return feedAdLoader.isReady();
    }

    private void showFeedAd(Activity activity, String adPosId) {
        BaiduRewardVideoLoader feedAdLoader = feedLoaders.get(adPosId);
        if (feedAdLoader == null) {
            return;
        }
        feedAdLoader.show(activity);
    }

    private boolean showNativeAd(Activity activity, String adPosId, ViewGroup viewGroup, Object data) {
        SplashAdLoader baiDuNative = nativeLoaders.get(adPosId);
        if (baiDuNative == null) {
            return false;
        }
        return baiDuNative.show(viewGroup, data);
    }

    private void destroyFeed(String adPosId) {
        if (feedLoaders.containsKey(adPosId)) {
            feedLoaders.get(adPosId).destroy();
            feedLoaders.remove(adPosId);
        }
    }
}
