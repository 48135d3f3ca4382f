/*
 * Routes each ad request from the mediation layer to the AdsgreatSDK after two gates checked in
 * order: the SDK class must be found by reflection, then the SDK must report itself initialized.
 * Failing either gate sends the listener an error with code Integer.MAX_VALUE, and on the init
 * gate the banner, full-screen, interstitial, native view and reward paths first drop any loader
 * cached for that code id. Banner, splash, interstitial, full-screen, native view and reward
 * loaders are cached in maps keyed by code id. Because of that, a load, a readiness check, a show
 * and a destroy for the same id all reach the same loader instance. Feed, native and draw each go
 * through one shared loader for every id.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.adsgreat.base.core.AdsgreatSDK;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import common.util.ReflectHelper;

public class AdsgreatAdapter extends AdAdapter {

    /**
     * Shared loaders for feed, native and draw serve every code id. These fields are public, so
     * the private load methods recreate a loader if its field has been set to null.
     */
    public AdsgreatFeedLoader feedLoader = new AdsgreatFeedLoader();
    public AdsgreatNativeAdLoader nativeLoader = new AdsgreatNativeAdLoader();
    public AdsgreatDrawLoader drawLoader = new AdsgreatDrawLoader();

    /**
     * Per-code-id caches: an entry is created by the first load for an id and removed by the
     * matching destroy method. Readiness checks return false, and shows return false or do
     * nothing, for ids that were never loaded or were destroyed.
     */
    public ConcurrentMap<String, AdsgreatSplashLoader> splashLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, AdsgreatBannerLoader> bannerLoaders = new ConcurrentHashMap<>();
    /**
     * Interstitial and full-screen entries hold FallbackAdPlatform and StubAdLoader instances, and
     * their load methods call reportUnsupported on them rather than a load method.
     */
    public ConcurrentHashMap<String, FallbackAdPlatform> interstitialLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, StubAdLoader> fullScreenLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdsgreatNativeViewLoader> nativeViewLoaders = new ConcurrentHashMap<>();
    public ConcurrentMap<String, AdsgreatRewardVideoLoader> rewardVideoLoaders = new ConcurrentHashMap<>();


    @Override
    public void init(Application application) {
        // Without this check, referencing AdsgreatSDK when its class is absent from the app would
        // fail with a linkage error at run time.
        if (!isSdkAvailable()) {
            return;
        }
        // The app id is read from the primary config's getAdsgreatAppId. It is passed to
        // initialize as is, with no empty check here.
        String appId = AdSdkManager.getInstance(application).getPrimaryConfig().getAdsgreatAppId();
        try {
            AdsgreatSDK.initialize(application, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest params, AdCallbacks.BannerCallback listener) {
        // The listener may be null. In that case both failure paths end silently, with no error
        // reported anywhere.
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // Dropping the banner loader cached for this id means a request made after init
            // succeeds starts from a newly built loader instead of one created earlier.
            destroyBanner(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The request's width, height and count are passed unchanged to the banner loader cached
        // for this code id.
        loadBanner(activity, params.getCodeId(), params.getWidth(), params.getHeight(), params.getCount(), listener);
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
        // No destroy step here: the draw loader is one shared instance, not a per-code-id entry.
        if (!isInitialized(activity)) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The argument order here is count, width, height. loadBanner takes width, height, count,
        // so take care when editing either call.
        loadDraw(activity, params.getCodeId(), params.getCount(), params.getWidth(), params.getHeight(), listener);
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
        // Native ads share one loader for every code id, so destroyAd has nothing to release for
        // them.
        loadNative(activity, params.getCodeId(), params.getCount(), listener);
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
        // Feed requests also use the single shared feed loader. Count is forwarded without any
        // range check.
        loadFeed(activity, params.getCodeId(), params.getCount(), listener);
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
            destroyFullScreen(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFullScreen(activity, params.getCodeId(), listener);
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
            destroyInterstitial(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadInterstitial(activity, params.getCodeId(), listener);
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
            destroyNativeView(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Width and height stay floats all the way to the native view loader.
        loadNativeView(activity, params.getCodeId(), params.getWidth(), params.getHeight(), listener);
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
            destroyRewardVideo(params.getCodeId());
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The request's template id is forwarded as the loader's customAdData argument.
        loadRewardVideo(activity, params.getCodeId(), params.getCount(), params.getTemplateId(), listener);
    }

    @Override
    public void requestSplashAd(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.SplashCallback listener) {
        if (!isSdkAvailable()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        // Splash loaders are not released on this path; destroyAd drops them.
        if (!isInitialized(activity)) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadSplash(activity, params.getCodeId(), params.getContainer(), listener);
    }

    /**
     * Reuses the loader cached for codeId, else creates one and caches it; the same pattern backs
     * splash, full-screen, interstitial, native view and banner.
     */
    private void loadRewardVideo(Activity activity, String codeId, int count, String customAdData,
                                 AdCallbacks.RewardVideoCallback listener) {
        AdsgreatRewardVideoLoader loader;
        if (rewardVideoLoaders.containsKey(codeId)) {
            loader = rewardVideoLoaders.get(codeId);
        } else {
            // The loader is built with the activity of the first request for this id and kept for
            // later requests on that id, even if they come from another activity. Each loadAd call
            // still receives the current activity.
            loader = new AdsgreatRewardVideoLoader(activity);
            rewardVideoLoaders.put(codeId, loader);
        }
        loader.loadAd(activity, codeId, count, customAdData, listener);
    }

    @Override
    public void destroyAd(String codeId) {
        // Every per-id destroy method ignores ids it has no entry for, so one code id can be
        // cleared from all caches without knowing its format. The shared feed, native and draw
        // loaders are not touched.
        destroyBanner(codeId);
        destroyInterstitial(codeId);
        destroyNativeView(codeId);
        destroyFullScreen(codeId);
        destroyRewardVideo(codeId);
        // The splash entry is only removed from the map; no destroy or release call is made on
        // that loader.
        splashLoaders.remove(codeId);
    }

    @Override
    public boolean isSupported() {
        return isSdkAvailable();
    }

    public boolean isSdkAvailable() {
        boolean available = false;
        // The class is looked up on every call, not cached. A ClassNotFoundException is printed
        // and leaves the result false, so every request then reports "This platform is not
        // supported" and every readiness or show call returns false or returns early.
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
        // Readiness here comes from StubAdLoader.isLoaded, while showFullScreenAd consults
        // isReady(activity) on the same cached loader.
        return hasFullScreenReady(activity, params.getCodeId());
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        // Interstitial readiness and canShowInterstitial both come from the same
        // FallbackAdPlatform.isReady call.
        return hasInterstitialReady(activity, params.getCodeId());
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return hasRewardVideoReady(activity, params.getCodeId());
    }

    /**
     * False when nothing has been loaded for this code id, including after destroyFullScreen.
     */
    private boolean hasFullScreenReady(Activity activity, String codeId) {
        StubAdLoader unifiedLoader = fullScreenLoaders.get(codeId);
        if (unifiedLoader == null) {
            return false;
        }
        return unifiedLoader.isLoaded();
    }

    private boolean hasInterstitialReady(Activity activity, String codeId) {
        FallbackAdPlatform loader = interstitialLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.isReady();
    }

    private boolean hasRewardVideoReady(Activity activity, String codeId) {
        // A null lookup means no reward load was made for this id, or destroyRewardVideo removed
        // the entry.
        AdsgreatRewardVideoLoader loader = rewardVideoLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.isReady();
    }


    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        // Returns the result of trying to show the splash in the given container; false when
        // no splash was loaded for the code id.
        return showSplash(activity, params.getCodeId(), params.getContainer(), params.getExtra());
    }

    /**
     * layoutParams is the request's extra object, passed unchanged and untyped to the cached
     * loader's canShow together with the container.
     */
    private boolean showSplash(Activity activity, String codeId, ViewGroup adContentView, Object layoutParams) {
        AdsgreatSplashLoader loader = splashLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.canShow(adContentView, layoutParams);
    }

    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params) {
        // Nothing is reported back. A missing SDK or an id with no cached loader both return
        // quietly, so isRewardReady is the only way to check beforehand.
        if (!isSdkAvailable()) {
            return;
        }
        showRewardVideo(activity, params.getCodeId());
    }

    private void showRewardVideo(Activity activity, String codeId) {
        AdsgreatRewardVideoLoader loader = rewardVideoLoaders.get(codeId);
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
        return canShowFullScreen(activity, params.getCodeId());
    }

    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isSdkAvailable()) {
            return false;
        }
        return canShowInterstitial(activity, params.getCodeId());
    }

    /**
     * Unlike the other per-id loaders, the splash loader is built without an activity. The
     * activity and the container are supplied with each loadSplash call.
     */
    private void loadSplash(Activity activity, String codeId, ViewGroup adContentView, AdCallbacks.SplashCallback listener) {
        AdsgreatSplashLoader loader;
        if (splashLoaders.containsKey(codeId)) {
            loader = splashLoaders.get(codeId);
        } else {
            loader = new AdsgreatSplashLoader();
            splashLoaders.put(codeId, loader);
        }
        loader.loadSplash(activity, codeId, adContentView, listener);
    }

    private void loadFullScreen(Activity activity, String codeId,
                                AdCallbacks.FullScreenVideoCallback listener) {
        StubAdLoader unifiedLoader;
        if (fullScreenLoaders.containsKey(codeId)) {
            unifiedLoader = fullScreenLoaders.get(codeId);
        } else {
            // The activity passed here stays with the loader for every later request on this code
            // id.
            unifiedLoader = new StubAdLoader(activity);
            fullScreenLoaders.put(codeId, unifiedLoader);
        }
        // The full-screen path passes the listener to reportUnsupported instead of a load call.
        unifiedLoader.reportUnsupported(activity, codeId, listener);
    }

    private boolean canShowFullScreen(Activity activity, String codeId) {
        StubAdLoader unifiedLoader = fullScreenLoaders.get(codeId);
        if (unifiedLoader == null) {
            return false;
        }
        // A missing entry gives false rather than an exception, so showFullScreenAd is harmless
        // for unknown ids.
        return unifiedLoader.isReady(activity);
    }

    private boolean canShowInterstitial(Activity activity, String codeId) {
        FallbackAdPlatform loader = interstitialLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.isReady();
    }

    private void loadInterstitial(Activity activity, String codeId,
                                  AdCallbacks.InterstitialCallback listener) {
        FallbackAdPlatform loader;
        if (interstitialLoaders.containsKey(codeId)) {
            loader = interstitialLoaders.get(codeId);
        } else {
            loader = new FallbackAdPlatform(activity);
            interstitialLoaders.put(codeId, loader);
        }
        // Same as full-screen: the listener goes to reportUnsupported.
        loader.reportUnsupported(activity, codeId, listener);
    }

    private void loadNativeView(Activity activity, String codeId, float width, float height,
                                final AdCallbacks.NativeViewCallback listener) {
        // Same get-or-create pattern as loadRewardVideo, keyed by code id in nativeViewLoaders.
        AdsgreatNativeViewLoader loader;
        if (nativeViewLoaders.containsKey(codeId)) {
            loader = nativeViewLoaders.get(codeId);
        } else {
            loader = new AdsgreatNativeViewLoader(activity);
            nativeViewLoaders.put(codeId, loader);
        }
        loader.loadNativeViewAd(activity, codeId, width, height, listener);
    }

    private void loadDraw(Activity activity, String codeId, int count, int width, int height, AdCallbacks.DrawCallback listener) {
        // The draw loader is rebuilt only when its public field has been cleared. Otherwise one
        // instance handles every code id and every count.
        if (drawLoader == null) {
            drawLoader = new AdsgreatDrawLoader();
        }
        drawLoader.loadAd(activity, codeId, count, width, height,listener);
    }

    private void loadNative(Activity activity, String codeId, int count, AdCallbacks.NativeCallback listener) {
        if (nativeLoader == null) {
            nativeLoader = new AdsgreatNativeAdLoader();
        }
        // The shared native loader receives only the code id and count. No size is passed on this
        // path.
        nativeLoader.requestNativeAd(activity, codeId, count, listener);
    }

    private void loadFeed(Activity activity, String codeId, int count, AdCallbacks.FeedCallback listener) {
        if (feedLoader == null) {
            feedLoader = new AdsgreatFeedLoader();
        }
        feedLoader.loadFeedAd(activity, codeId, count, listener);
    }

    private void loadBanner(Activity activity, String codeId, float width, float height, int count, AdCallbacks.BannerCallback listener) {
        AdsgreatBannerLoader loader;
        if (bannerLoaders.containsKey(codeId)) {
            loader = bannerLoaders.get(codeId);
        } else {
            loader = new AdsgreatBannerLoader(activity);
            bannerLoaders.put(codeId, loader);
        }
        // Each call, including a repeat call for the same id, goes to loadAd on the cached loader.
        // Any handling of an earlier, unfinished load is left to the loader.
        loader.loadAd(activity, codeId, width, height, count, listener);
    }

    private void destroyBanner(String codeId) {
        // Calls destroy on the cached loader and then removes it. An id with no entry is a no-op,
        // which is what lets destroyAd call every destroy method for any id.
        if (bannerLoaders.containsKey(codeId)) {
            this.bannerLoaders.get(codeId).destroy();
            this.bannerLoaders.remove(codeId);
        }
    }

    private void destroyFullScreen(String codeId) {
        if (fullScreenLoaders.containsKey(codeId)) {
            // Full-screen and native view loaders use release instead of destroy.
            this.fullScreenLoaders.get(codeId).release();
            this.fullScreenLoaders.remove(codeId);
        }
    }

    private void destroyNativeView(String codeId) {
        if (nativeViewLoaders.containsKey(codeId)) {
            // Native view loaders are released with release, like the full-screen ones, before the
            // entry is removed.
            this.nativeViewLoaders.get(codeId).release();
            this.nativeViewLoaders.remove(codeId);
        }
    }

    private void destroyInterstitial(String codeId) {
        if (interstitialLoaders.containsKey(codeId)) {
            // Interstitial loaders are ended with destroy and then removed, like banner and reward
            // loaders.
            this.interstitialLoaders.get(codeId).destroy();
            this.interstitialLoaders.remove(codeId);
        }
    }

    private void destroyRewardVideo(String codeId) {
        if (rewardVideoLoaders.containsKey(codeId)) {
            this.rewardVideoLoaders.get(codeId).destroy();
            this.rewardVideoLoaders.remove(codeId);
        }
    }
}
