/*
 * Adapts FoxSDK to the AdAdapter interface for each ad format. init reads the Fox key and secret
 * from AdSdkManager's primary config and marks the adapter initialized only if FoxSDK.init does
 * not throw. Each request method checks that the SDK class exists and the adapter is initialized,
 * then routes the request to a per-format loader. Feed, native and draw use single shared loaders,
 * while the other formats cache one loader per code id in concurrent maps. Ready and show calls
 * look up that cached loader and return false when there is none.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lechuan.midunovel.view.FoxSDK;

import common.util.ReflectHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FoxAdAdapter extends AdAdapter {

    /**
     * Set once FoxSDK.init returns; until then every load, ready and show call returns early.
     */
    public boolean initialized = false;

    /**
     * These three loaders are shared across all code ids, and each fetch method recreates its
     * loader if the field is null.
     */
    public FoxFeedLoader feedManager = new FoxFeedLoader();
    public FoxNativeLoader nativeManager = new FoxNativeLoader();
    public FoxDrawLoader drawManager = new FoxDrawLoader();

    /**
     * Per-code-id caches: a loader is created on the first request for a code id and is reused by
     * later requests, ready checks and shows until the matching destroy helper removes it. Splash
     * entries are never removed by this class.
     */
    public ConcurrentMap<String, FoxSplashLoader> splashMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FoxBannerLoader> bannerMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FoxInterstitialAdHelper> interstitialMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FoxFullScreenVideoLoader> fullScreenMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FoxNativeViewLoader> nativeViewMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FoxRewardVideoLoader> rewardMap = new ConcurrentHashMap<>();

    /**
     * Detects the SDK by looking up its class at runtime, so the adapter reports unsupported
     * instead of failing when FoxSDK is absent. A null result or a printed ClassNotFoundException
     * both give false.
     */
    @Override
    public boolean isSupported() {
        try {
            Class c = ReflectHelper.findClass("com.lechuan.midunovel.view.FoxSDK");
            return c != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns quietly when the SDK is missing. Any Throwable from FoxSDK.init is printed and
     * swallowed, which leaves initialized false so later requests fail with "please init first".
     */
    @Override
    public void init(Application app) {
        if (!isSupported()) {
            return;
        }
        AppIdConfig appIds = AdSdkManager.getInstance(app).getPrimaryConfig();
        String foxKey = appIds.getFoxAppKey();
        String foxSecret = appIds.getFoxAppSecret();
        try {
            FoxSDK.init(app, foxKey, foxSecret);
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request method checks in the same order: first an unsupported platform, then an
     * uninitialized adapter. Each failure is reported as Integer.MAX_VALUE with a fixed message,
     * but only when a callback is given, and the load is skipped.
     */
    @Override
    public void requestFeedAd(Activity activity, @NonNull AdRequestParams.FeedRequest request, AdCallbacks.FeedCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Only the code id and count of the feed request are forwarded.
        fetchFeed(activity, request.getCodeId(), request.getCount(), callback);
    }

    @Override
    public void requestSplashAd(Activity activity, @NonNull AdRequestParams.SplashRequest request, AdCallbacks.SplashCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Splash loading needs the request's container, and readiness is checked later through
        // showSplashAd under the same code id.
        fetchSplash(activity, request.getCodeId(), request.getContainer(), callback);
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest request, AdCallbacks.BannerCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // For formats with a per-code-id cache, the uninitialized path also destroys any
            // cached loader for that code id before reporting. Feed, splash, native and draw
            // requests have no such step.
            destroyBanner(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Width and height are widened to float for the banner loader, and count is passed on as
        // well.
        fetchBanner(activity, request.getCodeId(), request.getWidth(), request.getHeight(), request.getCount(), callback);
    }

    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest request, AdCallbacks.NativeCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        fetchNative(activity, request.getCodeId(), request.getCount(), callback);
    }

    @Override
    public void requestNativeViewAd(Activity activity, @NonNull AdRequestParams.NativeViewRequest request, AdCallbacks.NativeViewCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyNativeView(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Native view requests pass width and height but no count, unlike banner and draw.
        fetchNativeView(activity, request.getCodeId(), request.getWidth(), request.getHeight(), callback);
    }

    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.DrawRequest request, AdCallbacks.DrawCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        fetchDraw(activity, request.getCodeId(), request.getWidth(), request.getHeight(), request.getCount(), callback);
    }

    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest request, AdCallbacks.FullScreenVideoCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyFullScreenVideo(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Full-screen loads take only the code id here; the app key is added inside
        // fetchFullScreenVideo.
        fetchFullScreenVideo(activity, request.getCodeId(), callback);
    }

    @Override
    public void requestInterstitialAd(Activity activity, @NonNull AdRequestParams.InterstitialRequest request, AdCallbacks.InterstitialCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyInterstitial(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        fetchInterstitial(activity, request.getCodeId(), callback);
    }

    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest request, AdCallbacks.RewardVideoCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            destroyRewardVideo(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The request's template id is forwarded as the reward loader's string parameter, after
        // the count.
        fetchRewardVideo(activity, request.getCodeId(), request.getCount(), request.getTemplateId(), callback);
    }

    /**
     * Ignores the context and returns only the flag set by init, so a failed init keeps every
     * load, ready check and show refused.
     */
    @Override
    public boolean isInitialized(Context context) {
        return initialized;
    }

    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest request) {
        if (!isInitialized(activity)) {
            return false;
        }
        return hasSplash(activity, request.getCodeId(), request.getContainer(), request.getExtra());
    }

    /**
     * Ready checks never load anything. They require init, then defer to the cached loader for the
     * code id, so a code id that was never requested or has been destroyed gives false.
     */
    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest request) {
        if (!isInitialized(activity)) {
            return false;
        }
        return hasFullScreenVideo(activity, request.getCodeId());
    }

    @Override
    public boolean isInterstitialReady(Activity activity, @NonNull AdRequestParams.InterstitialRequest request) {
        if (!isInitialized(activity)) {
            return false;
        }
        return hasInterstitial(activity, request.getCodeId());
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest request) {
        if (!isInitialized(activity)) {
            return false;
        }
        return hasRewardVideo(activity, request.getCodeId());
    }

    /**
     * Unlike the other show methods this returns nothing, so an uninitialized adapter or a missing
     * loader goes unreported.
     */
    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest request) {
        if (!isInitialized(activity)) {
            return;
        }
        playRewardVideo(activity, request.getCodeId());
    }

    @Override
    public boolean showInterstitialAd(Activity activity, @NonNull AdRequestParams.InterstitialRequest request) {
        if (!isInitialized(activity)) {
            return false;
        }
        // Interstitial and full-screen show methods return the cached loader's own result; false
        // also covers an uninitialized adapter and a missing loader.
        return playInterstitial(activity, request.getCodeId());
    }

    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest request) {
        if (!isInitialized(activity)) {
            return false;
        }
        return playFullScreenVideo(activity, request.getCodeId());
    }

    /**
     * Splash, native, feed and draw managers are not released here; only the per-code-id banner,
     * native view, full-screen, interstitial and reward video entries are destroyed and removed.
     */
    @Override
    public void destroyAd(String codeId) {
        // Each helper does nothing when its map has no entry, so calling this for an unknown code
        // id has no effect.
        destroyBanner(codeId);
        destroyInterstitial(codeId);
        destroyNativeView(codeId);
        destroyFullScreenVideo(codeId);
        destroyRewardVideo(codeId);
    }

    /**
     * Shared loaders are created lazily when null, so requests for different code ids all go
     * through the same loader.
     */
    private void fetchFeed(Activity activity, String codeId, int count, AdCallbacks.FeedCallback callback) {
        if (feedManager == null) {
            feedManager = new FoxFeedLoader();
        }
        feedManager.loadAd(activity, codeId, count, callback);
    }

    /**
     * Reuses the code id's cached loader or creates and stores a new one, then loads into the
     * given container. The fetch methods below for banner, native view, full-screen, interstitial
     * and reward follow the same lookup-or-create pattern.
     */
    private void fetchSplash(Activity activity, String codeId, ViewGroup container, AdCallbacks.SplashCallback callback) {
        FoxSplashLoader manager;
        if (splashMap.containsKey(codeId)) {
            manager = splashMap.get(codeId);
        } else {
            manager = new FoxSplashLoader();
            splashMap.put(codeId, manager);
        }
        manager.load(activity, codeId, container, callback);
    }

    private void fetchBanner(Activity activity, String codeId, float expressViewWidth, float expressViewHeight, int count, AdCallbacks.BannerCallback callback) {
        FoxBannerLoader manager;
        if (bannerMap.containsKey(codeId)) {
            manager = bannerMap.get(codeId);
        } else {
            // Banner, native view, full-screen, interstitial and reward loaders are constructed
            // with the Activity of the first request for their code id. Each later load still
            // passes its own Activity.
            manager = new FoxBannerLoader(activity);
            bannerMap.put(codeId, manager);
        }
        manager.load(activity, codeId, expressViewWidth, expressViewHeight, count, callback);
    }

    private void fetchNative(Activity activity, String codeId, int count, AdCallbacks.NativeCallback callback) {
        if (nativeManager == null) {
            nativeManager = new FoxNativeLoader();
        }
        nativeManager.load(activity, codeId, count, callback);
    }

    private void fetchNativeView(Activity activity, String codeId, float expressViewWidth, float expressViewHeight, AdCallbacks.NativeViewCallback callback) {
        FoxNativeViewLoader manager;
        if (nativeViewMap.containsKey(codeId)) {
            manager = nativeViewMap.get(codeId);
        } else {
            manager = new FoxNativeViewLoader(activity);
            nativeViewMap.put(codeId, manager);
        }
        manager.load(activity, codeId, expressViewWidth, expressViewHeight, callback);
    }

    /**
     * The draw loader receives width, height and count on every call and is recreated only when
     * the field is null.
     */
    private void fetchDraw(Activity activity, String codeId, int width, int height, int count, AdCallbacks.DrawCallback callback) {
        if (drawManager == null) {
            drawManager = new FoxDrawLoader();
        }
        drawManager.loadDrawAd(activity, codeId, width, height, count, callback);
    }

    private void fetchFullScreenVideo(Activity activity, String codeId, AdCallbacks.FullScreenVideoCallback callback) {
        FoxFullScreenVideoLoader manager;
        if (fullScreenMap.containsKey(codeId)) {
            manager = fullScreenMap.get(codeId);
        } else {
            manager = new FoxFullScreenVideoLoader(activity);
            fullScreenMap.put(codeId, manager);
        }
        // The full-screen cache is given the Fox app key read fresh from the primary config on
        // every load.
        manager.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId, callback);
    }

    private void fetchInterstitial(Activity activity, String codeId, AdCallbacks.InterstitialCallback callback) {
        FoxInterstitialAdHelper manager;
        if (interstitialMap.containsKey(codeId)) {
            manager = interstitialMap.get(codeId);
        } else {
            manager = new FoxInterstitialAdHelper(activity);
            interstitialMap.put(codeId, manager);
        }
        // Interstitial loaders are started with loadAd and receive the same code id and callback
        // as the request.
        manager.loadAd(activity, codeId, callback);
    }

    private void fetchRewardVideo(Activity activity, String codeId, int count, String param, AdCallbacks.RewardVideoCallback callback) {
        FoxRewardVideoLoader manager;
        if (rewardMap.containsKey(codeId)) {
            manager = rewardMap.get(codeId);
        } else {
            manager = new FoxRewardVideoLoader(activity);
            rewardMap.put(codeId, manager);
        }
        manager.load(activity, codeId, count, param, callback);
    }

    /**
     * Returns false when no splash was ever requested for this code id; otherwise the loader's
     * canShow decides from the container and the request's extra object.
     */
    private boolean hasSplash(Activity activity, String codeId, ViewGroup container, Object param) {
        FoxSplashLoader manager = splashMap.get(codeId);
        if (manager == null) {
            return false;
        }
        return manager.canShow(container, param);
    }

    /**
     * These has helpers only read the maps and never create a loader, so a ready check made before
     * any request returns false.
     */
    private boolean hasFullScreenVideo(Activity activity, String codeId) {
        FoxFullScreenVideoLoader manager = fullScreenMap.get(codeId);
        if (manager == null) {
            return false;
        }
        return manager.isReady();
    }

    private boolean hasInterstitial(Activity activity, String codeId) {
        FoxInterstitialAdHelper manager = interstitialMap.get(codeId);
        if (manager == null) {
            return false;
        }
        return manager.isAdReady();
    }

    private boolean hasRewardVideo(Activity activity, String codeId) {
        FoxRewardVideoLoader manager = rewardMap.get(codeId);
        if (manager == null) {
            return false;
        }
        return manager.isReady();
    }

    /**
     * The play helpers return false for a code id with no cached loader. Otherwise they return, or
     * for reward video ignore, whatever the loader's show returns.
     */
    private boolean playFullScreenVideo(Activity activity, String codeId) {
        FoxFullScreenVideoLoader manager = fullScreenMap.get(codeId);
        if (manager == null) {
            return false;
        }
        return manager.show(activity);
    }

    private boolean playInterstitial(Activity activity, String codeId) {
        FoxInterstitialAdHelper manager = interstitialMap.get(codeId);
        if (manager == null) {
            return false;
        }
        return manager.showAd(activity);
    }

    private void playRewardVideo(Activity activity, String codeId) {
        FoxRewardVideoLoader manager = rewardMap.get(codeId);
        if (manager == null) {
            return;
        }
        manager.show(activity);
    }

    /**
     * Destroys the cached loader before removing its entry, so later ready or show calls for this
     * code id find nothing. An absent code id is ignored, and the other destroy helpers below
     * follow the same order.
     */
    private void destroyBanner(String codeId) {
        if (bannerMap.containsKey(codeId)) {
            bannerMap.get(codeId).destroy();
            bannerMap.remove(codeId);
        }
    }

    private void destroyNativeView(String codeId) {
        if (nativeViewMap.containsKey(codeId)) {
            nativeViewMap.get(codeId).destroy();
            nativeViewMap.remove(codeId);
        }
    }

    private void destroyFullScreenVideo(String codeId) {
        if (fullScreenMap.containsKey(codeId)) {
            fullScreenMap.get(codeId).destroy();
            fullScreenMap.remove(codeId);
        }
    }

    private void destroyInterstitial(String codeId) {
        if (interstitialMap.containsKey(codeId)) {
            interstitialMap.get(codeId).destroy();
            interstitialMap.remove(codeId);
        }
    }

    private void destroyRewardVideo(String codeId) {
        if (rewardMap.containsKey(codeId)) {
            rewardMap.get(codeId).destroy();
            rewardMap.remove(codeId);
        }
    }

}
