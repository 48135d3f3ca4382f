/*
 * Adapts the TTAdSdk loaders to the AdAdapter contract. init starts the SDK with the app id from
 * AdSdkManager's primary config and flags the adapter ready. Every request method then checks that
 * the SDK class is present and that init ran, reporting Integer.MAX_VALUE errors otherwise, before
 * handing off to a loader. Splash, banner, native view, interstitial, full-screen and reward
 * loaders are kept per code id and reused by later loads and by the matching ready, show and
 * destroy calls. Feed, native and draw requests each share a single loader. A code id must
 * therefore be loaded before its ready or show call can return true.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import app.http.SdkFacade;

import common.util.ReflectHelper;
import app.base.util.ResUtil;

import util.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TtAdapter extends AdAdapter {
    /**
     * Set to true as soon as TTAdSdk.init returns without throwing, before the SDK's async success
     * or fail callback runs; the fail callback sets it back to false.
     */
    public boolean initialized = false;
    /**
     * One feed loader serves every feed request, whatever the code id; loadFeedInternal recreates
     * it if it has been set to null.
     */
    public TtFeedLoader feedLoader = new TtFeedLoader();
    /**
     * One loader serves every requestNativeAd call; loadNativeInternal recreates it when null.
     */
    public ToutiaoFeedLoader nativeLoader = new ToutiaoFeedLoader();
    /**
     * One loader serves every draw request; loadDrawFeedInternal recreates it when null.
     */
    public NativeExpressAdManager drawFeedLoader = new NativeExpressAdManager();
    /**
     * Splash loaders keyed by code id. Entries are added on the first load for an id, and nothing
     * in this class removes them.
     */
    public ConcurrentMap<String, TtSplashAdLoader> splashLoaders = new ConcurrentHashMap<String, TtSplashAdLoader>();
    /**
     * Banner loaders keyed by code id: created on first load, reused afterwards, released and
     * removed by destroyBanner.
     */
    public ConcurrentMap<String, NativeExpressAdLoader> bannerLoaders = new ConcurrentHashMap<String, NativeExpressAdLoader>();
    /**
     * Native view loaders keyed by code id, torn down by destroyNativeView.
     */
    public ConcurrentMap<String, TtNativeViewLoader> nativeViewLoaders = new ConcurrentHashMap<String, TtNativeViewLoader>();
    /**
     * Interstitial loaders keyed by code id, torn down by destroyInterstitial and consulted by the
     * ready and show helpers.
     */
    public ConcurrentMap<String, TtInterstitialLoader> interstitialLoaders =
            new ConcurrentHashMap<String, TtInterstitialLoader>();
    /**
     * Full-screen video holders keyed by code id, torn down by destroyFullScreenVideo.
     */
    public ConcurrentMap<String, FullScreenVideoAdHolder> fullScreenVideoLoaders =
            new ConcurrentHashMap<String, FullScreenVideoAdHolder>();
    /**
     * Reward video loaders keyed by code id, torn down by destroyRewardVideo.
     */
    public ConcurrentMap<String, TtRewardVideoAdapter> rewardVideoLoaders =
            new ConcurrentHashMap<String, TtRewardVideoAdapter>();

    @Override
    public boolean isSupported() {
        try {
            // Presence test: true when the class lookup finds TTAdSdk. A null result or
            // ClassNotFoundException gives false, and then every request fails at its first check.
            return ReflectHelper.findClass("com.bytedance.sdk.openadsdk.TTAdSdk") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isInitialized(Context context) {
        // The context is ignored; the answer is only the flag written by init and by the SDK's
        // fail callback.
        return initialized;
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest params,
                                     final AdCallbacks.BannerCallback adCallback) {
        // The checks run in this order, so a missing SDK is reported as unsupported even before
        // init. Both failures use Integer.MAX_VALUE.
        if (!isSupported()) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // On the not-initialized path the banner loader for this code id is released and
            // dropped, so the first load after init builds a fresh one.
            destroyBanner(params.getCodeId());
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }

        // Width and height reach the loader as floats, together with the requested count and test
        // flag.
        loadBannerInternal(activity, params.getCodeId(), params.getWidth(), params.getHeight(), params.getCount(),
                params.isTestMode(), adCallback);
    }

    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.DrawRequest params,
                                final AdCallbacks.DrawCallback adCallback) {
        if (!isSupported()) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        // Draw requests have no per-code-id loader, so nothing is released when init has not run.
        if (!isInitialized(activity)) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }

        // Draw sizes are passed as ints, while the other paths use floats.
        loadDrawFeedInternal(activity, params.getCodeId(), params.getCount(), params.getWidth(), params.getHeight(),
                params.isTestMode(), adCallback);
    }

    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest params,
                                   final AdCallbacks.NativeCallback adCallback) {
        if (!isSupported()) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }

        // Every native request uses the shared nativeLoader, whatever its code id.
        loadNativeInternal(activity, params.getCodeId(), params.getCount(), params.getWidth(), params.getHeight(),
                params.isTestMode(), adCallback);
    }

    @Override
    public void requestFeedAd(Activity activity, AdRequestParams.FeedRequest params,
                                    final AdCallbacks.FeedCallback adCallback) {
        if (!isSupported()) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }

        // Every feed request uses the shared feedLoader, whatever its code id.
        loadFeedInternal(activity, params.getCodeId(), params.getCount(), params.getWidth(), params.getHeight(),
                params.isTestMode(), adCallback);
    }

    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        // Ready checks skip the SDK presence test. They answer false before init, or when no
        // holder exists for the code id.
        if (!isInitialized(activity)) {
            return false;
        }
        return checkFullScreenVideoReady(activity, params.getCodeId());
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isInitialized(activity)) {
            return false;
        }
        // False when no interstitial was ever requested for this code id, or after
        // destroyInterstitial removed it.
        return checkInterstitialReady(activity, params.getCodeId());
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        if (!isInitialized(activity)) {
            return false;
        }
        // False when no reward loader exists for the code id; otherwise the loader's isLoaded
        // decides.
        return checkRewardVideoReady(activity, params.getCodeId());
    }

    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest params) {
        // False before init, or when no splash was ever requested for this code id. The container
        // and extra object go straight to the loader.
        if (!isInitialized(activity)) {
            return false;
        }
        return showSplash(activity, params.getCodeId(), params.getContainer(), params.getExtra());
    }

    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        if (!isInitialized(activity)) {
            return false;
        }
        // The holder's own show result is returned unchanged.
        return playFullScreenVideo(activity, params.getCodeId());
    }

    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isInitialized(activity)) {
            return false;
        }
        return playInterstitial(activity, params.getCodeId());
    }

    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params) {
        // Unlike the other show methods this one returns nothing, so a missing init or missing
        // loader gives the caller no signal.
        if (!isInitialized(activity)) {
            return;
        }
        playRewardVideo(activity, params.getCodeId());
    }

    @Override
    public void requestFullScreenAd(Activity activity, final AdRequestParams.FullScreenVideoRequest params,
                                   final AdCallbacks.FullScreenVideoCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // The full-screen holder for this code id is torn down before the init error is
            // reported.
            destroyFullScreenVideo(params.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFullScreenVideoInternal(activity, params.getCodeId(), params.isTestMode(), callback);
    }

    @Override
    public void requestInterstitialAd(Activity activity, final AdRequestParams.InterstitialRequest params,
                                       final AdCallbacks.InterstitialCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // The interstitial loader for this code id is released before the init error is
            // reported.
            destroyInterstitial(params.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadInterstitialInternal(activity, params.getCodeId(), params.isTestMode(), callback);
    }

    @Override
    public void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest params,
                              final AdCallbacks.NativeViewCallback adCallback) {
        if (!isSupported()) {
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // The native view loader for this code id is destroyed before the init error is
            // reported.
            destroyNativeView(params.getCodeId());
            if (adCallback != null) {
                adCallback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }

        loadNativeViewInternal(activity, params.getCodeId(), params.getWidth(), params.getHeight(), params.isTestMode(),
                adCallback);
    }

    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params,
                                  final AdCallbacks.RewardVideoCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        if (!isInitialized(activity)) {
            // The reward loader for this code id is released before the init error is reported.
            destroyRewardVideo(params.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }

        // The reward video path passes a second code id through to the loader along with the
        // primary one.
        loadRewardVideoInternal(activity, params.getCodeId(), params.getCount(), params.getTemplateId(),
                params.isTestMode(), callback);
    }

    @Override
    public void requestSplashAd(Activity activity, @NonNull AdRequestParams.SplashRequest params,
                              final AdCallbacks.SplashCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "TT platform is not supported");
            }
            return;
        }
        // When init has not run, any existing splash loader for the code id is kept.
        if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The loader receives the request timeout and the target container along with the code id.
        loadSplashInternal(activity, params.getCodeId(), params.getRequestTimeout(), params.isTestMode(),
                params.getContainer(), callback);
    }

    @Override
    public void init(final Application context) {
        // The Application's base context is used both for the SDK and for the config and resource
        // lookups.
        Context baseContext = context.getBaseContext();
        // Without the SDK class, init returns and the initialized flag keeps its current value.
        if (!isSupported()) {
            return;
        }
        // The app id comes from AdSdkManager's primary config, looked up on each init call.
        String appId = AdSdkManager.getInstance(baseContext).getPrimaryConfig().getTtAppId();
        try {
            // Config: TextureView off, app name read from the string resource named app_name via
            // ResUtil, notifications and lock-screen pages allowed, debug off, multi-process
            // support on.
            TTAdSdk.init(baseContext,
                    new TTAdConfig.Builder().appId(appId).useTextureView(false).appName(
                            baseContext.getResources().getString(ResUtil.getResId(baseContext, "app_name")))
                            .titleBarTheme(0).allowShowNotify(true)
                            .allowShowPageWhenScreenLock(true).debug(false)
                            // 可以通过设置directDownloadNetworkType控制wifi、2g、3g、4g网络下是否可以允许执行直接下载
                            .directDownloadNetworkType(4, 5).supportMultiProcess(true).customController(
                                    new TTCustomController() {
                                        @Override
                                        public String getDevOaid() {
                                            // The SDK's OAID hook is answered with the value of
                                            // SdkFacade.getChannel for the Application.
                                            return SdkFacade.getChannel(context);
                                        }
                                    }).build(), new TTAdSdk.InitCallback() {
                        @Override
                        public void fail(int code, String msg) {
                            // A reported failure clears the flag, so later requests answer "please
                            // init first".
                            Logger.e("TT init fail code = %s, msg = %s", code, msg);
                            initialized = false;
                        }

                        @Override
                        public void success() {
                            // Success only logs; the flag is set by the line after the init call,
                            // not here.
                            Logger.i("TT init success");
                        }
                    });
            initialized = true;
        } catch (Exception e) {
            // An exception from init leaves the flag as it was, so a failed first init keeps every
            // request failing with "please init first".
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd(String codeId) {
        // Release covers the keyed banner, interstitial, native view, full-screen video and
        // reward loaders; splash loaders and the three single loaders are not touched.
        destroyBanner(codeId);
        destroyInterstitial(codeId);
        destroyNativeView(codeId);
        destroyFullScreenVideo(codeId);
        destroyRewardVideo(codeId);
    }

    private boolean showSplash(Activity activity, String codeId, ViewGroup container, Object extra) {
        // Lookup only: a code id never passed to requestSplashAd has no loader, and the result is
        // false.
        TtSplashAdLoader loader = splashLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        return loader.show(container, extra);
    }

    private void destroyFullScreenVideo(String codeId) {
        // An absent code id is a no-op. The holder is destroyed before its entry is removed from
        // the map.
        if (fullScreenVideoLoaders.containsKey(codeId)) {
            FullScreenVideoAdHolder loader = fullScreenVideoLoaders.get(codeId);
            loader.destroy();
            fullScreenVideoLoaders.remove(codeId);
        }
    }

    private boolean playFullScreenVideo(Activity activity, String codeId) {
        FullScreenVideoAdHolder loader = fullScreenVideoLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        // False when nothing is registered for the code id; otherwise the holder's show result.
        return loader.show(activity);
    }

    private boolean checkFullScreenVideoReady(Activity activity, String codeId) {
        FullScreenVideoAdHolder loader = fullScreenVideoLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        // Readiness is delegated to the holder's isReady.
        return loader.isReady();
    }

    private void destroyInterstitial(String codeId) {
        if (interstitialLoaders.containsKey(codeId)) {
            TtInterstitialLoader loader = interstitialLoaders.get(codeId);
            // The interstitial loader's teardown call is release; the map entry is removed
            // afterwards.
            loader.release();
            interstitialLoaders.remove(codeId);
        }
    }

    private boolean playInterstitial(Activity activity, String codeId) {
        TtInterstitialLoader loader = interstitialLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        // False without a registered loader; otherwise the loader's show result.
        return loader.show(activity);
    }

    private boolean checkInterstitialReady(Activity activity, String codeId) {
        TtInterstitialLoader loader = interstitialLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        // Readiness is delegated to the loader's isReady.
        return loader.isReady();
    }

    private void destroyRewardVideo(String codeId) {
        if (rewardVideoLoaders.containsKey(codeId)) {
            TtRewardVideoAdapter loader = rewardVideoLoaders.get(codeId);
            // The reward loader is released, then its entry is removed.
            loader.release();
            rewardVideoLoaders.remove(codeId);
        }
    }

    private boolean checkRewardVideoReady(Activity activity, String codeId) {
        TtRewardVideoAdapter loader = rewardVideoLoaders.get(codeId);
        if (loader == null) {
            return false;
        }
        // For reward videos, readiness means the loader's isLoaded, not an isReady call.
        return loader.isLoaded();
    }

    private void playRewardVideo(Activity activity, String codeId) {
        TtRewardVideoAdapter loader = rewardVideoLoaders.get(codeId);
        if (loader == null) {
            return;
        }
        // The loader's show result, if any, is not passed back.
        loader.show(activity);
    }

    private void destroyBanner(String codeId) {
        if (bannerLoaders.containsKey(codeId)) {
            NativeExpressAdLoader loader = bannerLoaders.get(codeId);
            // Releases the banner loader, then drops its entry; an absent code id is a no-op.
            loader.release();
            bannerLoaders.remove(codeId);
        }
    }

    private void destroyNativeView(String codeId) {
        if (nativeViewLoaders.containsKey(codeId)) {
            TtNativeViewLoader loader = nativeViewLoaders.get(codeId);
            // Destroys the native view loader, then drops its entry.
            loader.destroy();
            nativeViewLoaders.remove(codeId);
        }
    }

    private void loadSplashInternal(Activity activity, String codeId, int timeout, boolean displayDownloadInfo,
                                    ViewGroup container, AdCallbacks.SplashCallback adCallback) {
        TtSplashAdLoader loader = null;
        // Get-or-create: the first request for a code id builds and registers a loader, and later
        // requests reuse it. For example, two requests for the same id drive one TtSplashAdLoader.
        if (splashLoaders.containsKey(codeId)) {
            loader = splashLoaders.get(codeId);
        } else {
            loader = new TtSplashAdLoader();
            splashLoaders.put(codeId, loader);
        }
        loader.loadSplashAd(activity, codeId, timeout, displayDownloadInfo, container, adCallback);
    }

    private void loadBannerInternal(Activity activity, String codeId, float width, float height, int count,
                                    boolean testMode, AdCallbacks.BannerCallback callback) {
        NativeExpressAdLoader loader = null;
        if (bannerLoaders.containsKey(codeId)) {
            loader = bannerLoaders.get(codeId);
        } else {
            // The loader is built with the first request's activity. Later requests for the same
            // code id pass their activity only to the load call.
            loader = new NativeExpressAdLoader(activity);
            bannerLoaders.put(codeId, loader);
        }
        loader.loadNativeExpressAd(activity, codeId, width, height, count, testMode, callback);
    }

    private void loadNativeViewInternal(Activity activity, String codeId, float width, float height, boolean testMode,
                                        AdCallbacks.NativeViewCallback callback) {
        TtNativeViewLoader loader = null;
        if (nativeViewLoaders.containsKey(codeId)) {
            loader = nativeViewLoaders.get(codeId);
        } else {
            // Same get-or-create rule; the constructor keeps the first request's activity.
            loader = new TtNativeViewLoader(activity);
            nativeViewLoaders.put(codeId, loader);
        }
        loader.loadNativeViewAd(activity, codeId, width, height, testMode, callback);
    }

    private void loadRewardVideoInternal(Activity activity, String codeId, int count, String extraCodeId,
                                        boolean testMode, AdCallbacks.RewardVideoCallback callback) {
        TtRewardVideoAdapter loader;
        if (rewardVideoLoaders.containsKey(codeId)) {
            loader = rewardVideoLoaders.get(codeId);
        } else {
            // Same get-or-create rule for reward loaders, so showRewardAd and isRewardReady find
            // this instance.
            loader = new TtRewardVideoAdapter(activity);
            rewardVideoLoaders.put(codeId, loader);
        }
        // The second code id travels to the loader together with the count and the test flag.
        loader.loadAd(activity, codeId, count, extraCodeId, testMode, callback);
    }

    private void loadInterstitialInternal(Activity activity, String codeId, boolean testMode,
                                             final AdCallbacks.InterstitialCallback adCallback) {
        TtInterstitialLoader loader = null;
        if (interstitialLoaders.containsKey(codeId)) {
            loader = interstitialLoaders.get(codeId);
        } else {
            // Same get-or-create rule for interstitials, keyed by the primary code id.
            loader = new TtInterstitialLoader(activity);
            interstitialLoaders.put(codeId, loader);
        }
        loader.load(activity, codeId, testMode, adCallback);
    }

    private void loadFullScreenVideoInternal(Activity activity, String codeId, boolean testMode,
                                         final AdCallbacks.FullScreenVideoCallback callback) {
        FullScreenVideoAdHolder loader = null;
        if (fullScreenVideoLoaders.containsKey(codeId)) {
            loader = fullScreenVideoLoaders.get(codeId);
        } else {
            // Same get-or-create rule for full-screen holders.
            loader = new FullScreenVideoAdHolder(activity);
            fullScreenVideoLoaders.put(codeId, loader);
        }
        loader.load(activity, codeId, testMode, callback);
    }

    private void loadNativeInternal(Activity activity, String codeId, int count, float width, float height,
                                         boolean testMode, final AdCallbacks.NativeCallback adCallback) {
        // Recreated only if something has set the field to null; otherwise every native request
        // reuses the instance created at field initialization.
        if (nativeLoader == null) {
            nativeLoader = new ToutiaoFeedLoader();
        }
        nativeLoader.loadFeedAd(activity, codeId, count, width, height, testMode, adCallback);
    }

    private void loadFeedInternal(Activity activity, String codeId, int count, float width, float height,
                                          boolean testMode, final AdCallbacks.FeedCallback adCallback) {
        if (feedLoader == null) {
            // Same lazy recreation as the native loader, for feed requests.
            feedLoader = new TtFeedLoader();
        }
        feedLoader.load(activity, codeId, count, width, height, testMode, adCallback);
    }

    private void loadDrawFeedInternal(Activity activity, String codeId, int count, int width, int height, boolean testMode,
                                      final AdCallbacks.DrawCallback adCallback) {
        if (drawFeedLoader == null) {
            // Same lazy recreation, for draw requests.
            drawFeedLoader = new NativeExpressAdManager();
        }
        // Count and int sizes are forwarded unchanged, together with the test flag and callback.
        drawFeedLoader.loadExpressAd(activity, codeId, count, width, height, testMode, adCallback);
    }
}
