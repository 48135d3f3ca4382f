package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.adsgreat.base.core.AdsgreatSDK;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import common.util.ReflectHelper;

/**
 * Adapter for the Adsgreat SDK. Every public entry point first checks by reflection that the SDK
 * class is present, so the host app can ship without the SDK. Loaders are cached per code id, so
 * repeated loads for one slot reuse one loader.
 */
public class AdsgreatAdapter extends AdAdapter {

    public AdsgreatFeedLoader rewardVideoLoader = new AdsgreatFeedLoader();
    public AdsgreatNativeAdLoader interstitialLoader = new AdsgreatNativeAdLoader();
    public AdsgreatDrawLoader nativeLoader = new AdsgreatDrawLoader();

    /**
     * Keyed by code id; an entry stays until destroyAd or a failed init check removes it.
     */
    public ConcurrentMap<String, AdsgreatSplashLoader> bannerLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, AdsgreatExpressLoader> nativeExpressLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, FallbackAdPlatform> drawLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, StubAdLoader> splashLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, UnsupportedBannerLoader> feedLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, AdsgreatRewardVideoLoader> contentLoaders = new ConcurrentHashMap<>();


    @Override
    public void init(Application application) {
        if (!isSdkAvailable()) {
            return;
        }
        String appId = AdSdkManager.getInstance(application).getPrimaryConfig().getAdsgreatAppId();
        try {
            AdsgreatSDK.initialize(application, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest params, AdCallbacks.BannerCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                // Integer.MAX_VALUE is the error code for every local refusal in this class: SDK
                // absent or not initialized.
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // A cached loader for this slot is dropped before reporting, so the next load after
            // init starts from a fresh loader.
            destroyNativeExpress(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadNativeExpress(activity, params.getCodeId(), params.getWidth(), params.getHeight(), params.getCount(), listener);
    }

    @Override
    public boolean isInitialized(Context context) {
        return AdsgreatSDK.isInitialized();
    }

    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.DrawRequest params, AdCallbacks.DrawCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        // No destroy step here: the native loader is one shared instance, not a per-code-id entry.
        if (!isInitialized(activity)) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadNative(activity, params.getCodeId(), params.getCount(), params.getWidth(), params.getHeight(), listener);
    }

    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest params, AdCallbacks.NativeCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadInterstitial(activity, params.getCodeId(), params.getCount(), listener);
    }

    @Override
    public void requestFeedAd(Activity activity, AdRequestParams.FeedRequest params, AdCallbacks.FeedCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadRewardVideo(activity, params.getCodeId(), params.getCount(), listener);
    }

    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params, AdCallbacks.FullScreenVideoCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroySplash(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadSplash(activity, params.getCodeId(), listener);
    }

    @Override
    public void requestInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params, AdCallbacks.InterstitialCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyDraw(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadDraw(activity, params.getCodeId(), listener);
    }


    @Override
    public void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest params, AdCallbacks.NativeViewCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyFeed(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFeed(activity, params.getCodeId(), params.getWidth(), params.getHeight(), listener);
    }

    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params, AdCallbacks.RewardVideoCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }

        if (!isInitialized(activity)) {
            destroyContent(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadContent(activity, params.getCodeId(), params.getCount(), params.getTemplateId(), listener);
    }

    @Override
    public void requestSplashAd(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.SplashCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        // Banner loaders are not released on this path; destroyAd drops them.
        if (!isInitialized(activity)) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadBanner(activity, params.getCodeId(), params.getContainer(), listener);
    }

    /**
     * Reuses the loader cached for codeId, else creates one and caches it; the same pattern backs
     * banner, splash, draw, feed and native express.
     */
    private void loadContent(Activity activity, String codeId, int count, String customAdData,
                             AdCallbacks.RewardVideoCallback listener) {
        AdsgreatRewardVideoLoader contentAdLoader;
        // containsKey followed by get is two separate map calls; concurrent loads for one new code
        // id can each create a loader, and the later put wins.
        if (contentLoaders.containsKey(codeId)) {
            contentAdLoader = contentLoaders.get(codeId);
        } else {
            contentAdLoader = new AdsgreatRewardVideoLoader(activity);
            contentLoaders.put(codeId, contentAdLoader);
        }
        contentAdLoader.loadAd(activity, codeId, count, customAdData, listener);
    }

    @Override
    public void destroyAd(String codeId) {
        destroyNativeExpress(codeId);
        destroyDraw(codeId);
        destroyFeed(codeId);
        destroySplash(codeId);
        destroyContent(codeId);
        bannerLoaders.remove(codeId);
    }

    @Override
    public boolean isSupported() {
        return isSdkAvailable();
    }

    public boolean isSdkAvailable() {
        boolean available = false;
        try {
            available = ReflectHelper.findClass("com.adsgreat.base.core.AdsgreatSDK") != null;
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        }
        return available;
    }

    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return hasSplashReady(activity, params.getCodeId());
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return hasDrawReady(activity, params.getCodeId());
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return hasContentReady(activity, params.getCodeId());
    }

    /**
     * False when nothing has been loaded for this code id, including after destroySplash.
     */
    private boolean hasSplashReady(Activity activity, String codeId) {
        StubAdLoader unifiedLoader = splashLoaders.get(codeId);
        if (unifiedLoader == null) {
            return false;
        }
        return unifiedLoader.isLoaded();
    }

    private boolean hasDrawReady(Activity activity, String codeId) {
        FallbackAdPlatform loader = drawLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        // Readiness here comes from isSupported, not a load state.
        return loader.isReady();
    }

    private boolean hasContentReady(Activity activity, String codeId) {
        AdsgreatRewardVideoLoader contentAdLoader = contentLoaders.get(codeId);
        if (contentAdLoader == null) {
            return false;
        }
        return contentAdLoader.isReady();
    }


    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        // Despite its name, this returns the result of trying to show the banner in the given
        // container; false when no banner was loaded for the code id.
        return showBanner(activity, params.getCodeId(), params.getContainer(), params.getExtra());
    }

    private boolean showBanner(Activity activity, String codeId, ViewGroup adContentView, Object layoutParams) {
        AdsgreatSplashLoader loader = bannerLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.canShow(adContentView, layoutParams);
    }

    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params) {
        if (!isSdkAvailable()) {
            return;
        }
        showContent(activity, params.getCodeId());
    }

    private void showContent(Activity activity, String codeId) {
        AdsgreatRewardVideoLoader loader = contentLoaders.get(codeId);
        if (loader == null) {
            return;
        }
        loader.show(activity);
    }

    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return canShowSplash(activity, params.getCodeId());
    }

    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return canShowDraw(activity, params.getCodeId());
    }

    private void loadBanner(Activity activity, String codeId, ViewGroup adContentView, AdCallbacks.SplashCallback listener) {
        AdsgreatSplashLoader loader;
        if (bannerLoaders.containsKey(codeId)) {
            loader = bannerLoaders.get(codeId);
        } else {
            loader = new AdsgreatSplashLoader();
            bannerLoaders.put(codeId, loader);
        }
        loader.loadBanner(activity, codeId, adContentView, listener);
    }

    private void loadSplash(Activity activity, String codeId,
                            AdCallbacks.FullScreenVideoCallback listener) {
        StubAdLoader unifiedLoader;
        if (splashLoaders.containsKey(codeId)) {
            unifiedLoader = splashLoaders.get(codeId);
        } else {
            unifiedLoader = new StubAdLoader(activity);
            splashLoaders.put(codeId, unifiedLoader);
        }
        // The splash path passes the listener to reportUnsupported instead of a load call.
        unifiedLoader.reportUnsupported(activity, codeId, listener);
    }

    private boolean canShowSplash(Activity activity, String codeId) {
        StubAdLoader unifiedLoader = splashLoaders.get(codeId);
        if (unifiedLoader == null) {
            return false;
        }
        return unifiedLoader.isReady(activity);
    }

    private boolean canShowDraw(Activity activity, String codeId) {
        FallbackAdPlatform loader = drawLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.isReady();
    }

    private void loadDraw(Activity activity, String codeId,
                          AdCallbacks.InterstitialCallback listener) {
        FallbackAdPlatform loader;
        if (drawLoaders.containsKey(codeId)) {
            loader = drawLoaders.get(codeId);
        } else {
            loader = new FallbackAdPlatform(activity);
            drawLoaders.put(codeId, loader);
        }
        // Same as splash: the listener goes to reportUnsupported.
        loader.reportUnsupported(activity, codeId, listener);
    }

    private void loadFeed(Activity activity, String codeId, float width, float height,
                          final AdCallbacks.NativeViewCallback listener) {
        UnsupportedBannerLoader loader;
        if (feedLoaders.containsKey(codeId)) {
            loader = feedLoaders.get(codeId);
        } else {
            loader = new UnsupportedBannerLoader(activity);
            feedLoaders.put(codeId, loader);
        }
        loader.loadBannerAd(activity, codeId, width, height, listener);
    }

    /**
     * The null check recreates the shared loader if the public field was cleared; unlike the
     * per-code-id loaders, this one serves every code id.
     */
    private void loadNative(Activity activity, String codeId, int count, int width, int height, AdCallbacks.DrawCallback listener) {
        if (nativeLoader == null) {
            nativeLoader = new AdsgreatDrawLoader();
        }
        nativeLoader.loadAd(activity, codeId, count, width, height,listener);
    }

    private void loadInterstitial(Activity activity, String codeId, int count, AdCallbacks.NativeCallback listener) {
        if (interstitialLoader == null) {
            interstitialLoader = new AdsgreatNativeAdLoader();
        }
        interstitialLoader.requestNativeAd(activity, codeId, count, listener);
    }

    private void loadRewardVideo(Activity activity, String codeId, int count, AdCallbacks.FeedCallback listener) {
        if (rewardVideoLoader == null) {
            rewardVideoLoader = new AdsgreatFeedLoader();
        }
        rewardVideoLoader.loadNativeAd(activity, codeId, count, listener);
    }

    private void loadNativeExpress(Activity activity, String codeId, float width, float height, int count, AdCallbacks.BannerCallback listener) {
        AdsgreatExpressLoader loader;
        if (nativeExpressLoaders.containsKey(codeId)) {
            loader = nativeExpressLoaders.get(codeId);
        } else {
            loader = new AdsgreatExpressLoader(activity);
            nativeExpressLoaders.put(codeId, loader);
        }
        loader.loadAd(activity, codeId, width, height, count, listener);
    }

    /**
     * Destroys the loader before removing it, so its resources are freed even though the map no
     * longer holds it.
     */
    private void destroyNativeExpress(String codeId) {
        if (nativeExpressLoaders.containsKey(codeId)) {
            this.nativeExpressLoaders.get(codeId).destroy();
            this.nativeExpressLoaders.remove(codeId);
        }
    }

    private void destroySplash(String codeId) {
        if (splashLoaders.containsKey(codeId)) {
            // Splash and feed loaders use release instead of destroy.
            this.splashLoaders.get(codeId).release();
            this.splashLoaders.remove(codeId);
        }
    }

    private void destroyFeed(String codeId) {
        if (feedLoaders.containsKey(codeId)) {
            this.feedLoaders.get(codeId).release();
            this.feedLoaders.remove(codeId);
        }
    }

    private void destroyDraw(String codeId) {
        if (drawLoaders.containsKey(codeId)) {
            this.drawLoaders.get(codeId).destroy();
            this.drawLoaders.remove(codeId);
        }
    }

    private void destroyContent(String codeId) {
        if (contentLoaders.containsKey(codeId)) {
            this.contentLoaders.get(codeId).destroy();
            this.contentLoaders.remove(codeId);
        }
    }
}
