/*
 * Connects the GDT SDK to the AdAdapter contract. Each public request method first checks that the
 * SDK classes are present, then that init has run, and only then calls a private load method; a
 * failure at either step goes to the callback with code Integer.MAX_VALUE. Banner, interstitial,
 * full-screen video, native view, reward and splash loaders are cached per code id in concurrent
 * maps, created on the first load and reused after that. The show and readiness methods look up
 * the same entries, so they return false or do nothing for a code id that was never loaded.
 * Native, feed and draw loads share one loader instance each, and every loader gets its app id
 * from the primary config of AdSdkManager.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.comm.managers.GDTAdSdk;

import common.util.ReflectHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 腾讯广点通平台适配器
 */
public class GdtAdAdapter extends AdAdapter
{
    /**
     * 是否已初始化
     */
    public boolean initialized = false;

    /**
     * 信息流广告加载器
     */
    public GdtFeedLoader feedLoader = new GdtFeedLoader();

    /**
     * 原生广告加载器
     */
    public GdtNativeAdLoader nativeLoader = new GdtNativeAdLoader();

    /**
     * 视频广告加载器
     */
    public FallbackAdProvider drawLoader = new FallbackAdProvider();

    /**
     * 开屏广告加载器
     */
    public ConcurrentMap<String, GdtSplashAdLoader> splashLoaders = new ConcurrentHashMap<>();

    /**
     * Banner广告加载器
     */
    public ConcurrentMap<String, GdtBannerLoader> bannerLoaders = new ConcurrentHashMap<>();

    /**
     * 插屏广告加载器
     */
    public ConcurrentMap<String, InterstitialLoader> interstitialLoaders = new ConcurrentHashMap<>();

    /**
     * 全屏视频广告加载器
     */
    public ConcurrentMap<String, GdtFullScreenVideoLoader> fullScreenVideoLoaders = new ConcurrentHashMap<>();

    /**
     * 原生View广告加载器
     */
    public ConcurrentMap<String, GdtNativeViewLoader> nativeViewLoaders = new ConcurrentHashMap<>();

    /**
     * 带模板的原生广告加载器
     */
    public ConcurrentMap<String, GdtRewardVideoLoader> rewardLoaders = new ConcurrentHashMap<>();

    /**
     * When the SDK classes are missing, the method returns before touching GDTAdSdk, so
     * initialized stays false.
     */
    @Override
    public void init(Application application)
    {
        if (!isSupported()) {
            return;
        }
        // The SDK is initialised with the GDT app id from the primary config, and the per-type
        // loaders below are passed getQqAppId() from the same config; the id is read again on
        // every load.
        GDTAdSdk.init(application, AdSdkManager.getInstance(application.getBaseContext()).getPrimaryConfig().getQqAppId());
        // The flag is only set after GDTAdSdk.init returns, so an exception from that call leaves
        // the adapter uninitialised.
        initialized = true;
    }

    /**
     * 加载Banner广告
     *
     * @param activity 投放广告的Activity
     * @param request  Banner广告请求参数
     * @param callback Banner广告结果回调
     */
    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest request, AdCallbacks.BannerCallback callback) {
        // Integer.MAX_VALUE marks refusals made by the adapter itself, distinct from the
        // Integer.MIN_VALUE that AdsgreatFeedLoader, KsDrawAdLoader and ToutiaoFeedLoader use for
        // an empty fill.
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            // Any banner loader cached for this code id is destroyed and removed before the error
            // is reported, so the first load after init builds a new one.
            destroyBannerAd(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Width, height and count go on as read; loadBannerAd later truncates the width to an int.
        loadBannerAd(activity, request.getCodeId(), request.getWidth(), request.getHeight(), request.getCount(), callback);
    }

    /**
     * 加载插屏广告
     *
     * @param activity 投放广告的Activity
     * @param request  插屏广告请求参数
     * @param callback 插屏广告结果回调
     */
    @Override
    public void requestInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest request, AdCallbacks.InterstitialCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            // Same teardown as for banners, applied to the interstitial map.
            destroyInterstitialAd(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // An interstitial request carries only base fields, so the code id is all that reaches the
        // loader.
        loadInterstitialAd(activity, request.getCodeId(), callback);
    }

    /**
     * 加载全屏视频广告
     *
     * @param activity 投放广告的Activity
     * @param request  全屏视频广告请求参数
     * @param callback 全屏视频广告结果回调
     */
    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest request, AdCallbacks.FullScreenVideoCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            destroyFullScreenVideoAd(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        loadFullScreenVideoAd(activity, request.getCodeId(), callback);
    }

    /**
     * 加载原生View广告
     *
     * @param activity 投放广告的Activity
     * @param request  原生View广告请求参数
     * @param callback 原生View广告结果回调
     */
    @Override
    public void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest request, AdCallbacks.NativeViewCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            // Destroys and removes the cached native view loader for the code id before reporting.
            destroyNativeViewAd(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // Width and height stay floats on this path, unlike the banner path, which truncates the
        // width.
        loadNativeViewAd(activity, request.getCodeId(), request.getWidth(), request.getHeight(), callback);
    }

    /**
     * 加载激励视频广告
     *
     * @param activity 投放广告的Activity
     * @param request  激励视频广告请求参数
     * @param callback 激励视频广告结果回调
     */
    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest request, AdCallbacks.RewardVideoCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            // The reward loader for this code id is also torn down before the error.
            destroyRewardVideoAd(request.getCodeId());
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // RewardVideoRequest.count defaults to 0, and templateId is forwarded whatever its value.
        loadRewardVideoAd(activity, request.getCodeId(), request.getCount(), request.getTemplateId(), callback);
    }

    /**
     * 加载开屏广告
     *
     * @param activity 投放广告的Activity
     * @param request  开屏广告请求参数
     * @param callback 开屏广告结果回调
     */
    @Override
    public void requestSplashAd(Activity activity, @NonNull AdRequestParams.SplashRequest request, AdCallbacks.SplashCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            // Splash loads keep their cached loader when not initialised, unlike banner,
            // interstitial, full-screen video, native view and reward loads, which destroy theirs.
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The request's extra object is not part of the load; it is only used later by the splash
        // show check.
        loadSplashAd(activity, request.getCodeId(), request.getCount(), request.getContainer(), callback);
    }

    /**
     * 加载视频广告
     *
     * @param activity 投放广告的Activity
     * @param request  视频广告请求参数
     * @param callback 视频广告结果回调
     */
    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.DrawRequest request, AdCallbacks.DrawCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            // Draw, native and feed loaders are shared rather than cached per code id, so there is
            // nothing to tear down here.
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The int width and height of DrawRequest pass through without conversion.
        loadDrawAd(activity, request.getCodeId(), request.getCount(), request.getWidth(), request.getHeight(), callback);
    }

    /**
     * 加载原生广告
     *
     * @param activity 投放广告的Activity
     * @param request  原生广告请求参数
     * @param callback 原生广告结果回调
     */
    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest request, AdCallbacks.NativeCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // The count reaching the loader is at most 3 only if it was set through
        // NativeRequest.setCount; a value written straight into the field passes through as is.
        loadNativeAd(activity, request.getCodeId(), request.getCount(), callback);
    }

    /**
     * 加载信息流广告
     *
     * @param activity 投放广告的Activity
     * @param request  信息流广告请求参数
     * @param callback 信息流广告结果回调
     */
    @Override
    public void requestFeedAd(Activity activity, AdRequestParams.FeedRequest request, AdCallbacks.FeedCallback callback) {
        if (!isSupported()) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            }
            return;
        } else if (!isInitialized(activity)) {
            if (callback != null) {
                callback.onError(Integer.MAX_VALUE, "please init first");
            }
            return;
        }
        // A feed request's width and height are not forwarded; only the code id and count are.
        loadFeedAd(activity, request.getCodeId(), request.getCount(), callback);
    }

    /**
     * 销毁广告
     *
     * @param codeId 广告位编号
     */
    @Override
    public void destroyAd(String codeId) {
        // Only the five map-backed loader kinds are torn down; splash loaders and the shared
        // native, draw and feed loaders are left untouched.
        destroyBannerAd(codeId);
        destroyInterstitialAd(codeId);
        destroyNativeViewAd(codeId);
        destroyFullScreenVideoAd(codeId);
        destroyRewardVideoAd(codeId);
    }

    /**
     * 是否支持该平台的广告
     */
    @Override
    public boolean isSupported() {
        try {
            // Support is decided by whether the GDT splash class can be found; the reflective
            // lookup runs again on every call, and a ClassNotFoundException is printed and turned
            // into false.
            return ReflectHelper.findClass("com.qq.e.ads.splash.SplashAD") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 全屏视频广告是否准备好了
     *
     * @param activity 投放广告的Activity
     * @param request  全屏视频广告请求参数
     */
    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest request) {
        if (!isSupported()) {
            return false;
        }
        // Returns false when no full-screen loader has been cached for the code id, without
        // starting a load.
        return isFullScreenVideoReady(activity, request.getCodeId());
    }

    /**
     * 插屏广告是否准备好了
     *
     * @param activity 投放广告的Activity
     * @param request  插屏广告请求参数
     */
    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest request) {
        if (!isSupported()) {
            return false;
        }
        // The String argument selects the private overload below, so this is a map lookup, not a
        // recursive call.
        return isInterstitialReady(activity, request.getCodeId());
    }

    /**
     * 激励视频广告是否准备好了
     *
     * @param activity 投放广告的Activity
     * @param request  激励视频广告请求参数
     */
    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest request) {
        if (!isSupported()) {
            return false;
        }
        // False both when the reward loader was never created and when it exists but reports not
        // ready.
        return isRewardVideoReady(activity, request.getCodeId());
    }

    /**
     * 开屏广告是否可以显示
     *
     * @param activity 投放广告的Activity
     * @param request  开屏广告请求参数
     */
    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest request) {
        if (!isSupported()) {
            return false;
        }
        // This readiness check delegates to showSplashAd, which only asks the cached loader
        // whether it can show in the given container; it does not display anything itself.
        return showSplashAd(activity, request.getCodeId(), request.getContainer(), request.getExtra());
    }

    @Override
    public boolean isInitialized(Context context) {
        // Ignores the context and reports only the flag that init sets.
        return initialized;
    }

    /**
     * 显示激励视频广告
     *
     * @param activity 投放广告的Activity
     * @param request  激励视频广告请求参数
     */
    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest request) {
        if (!isSupported()) {
            return;
        }
        // Does nothing when no reward loader is cached for the code id, and gives the caller no
        // result either way.
        showRewardVideoAd(activity, request.getCodeId());
    }

    /**
     * 显示全屏视频广告
     *
     * @param activity 投放广告的Activity
     * @param request  全屏视频广告的请求参数
     */
    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest request) {
        if (!isSupported()) {
            return false;
        }
        // Returns the full-screen loader's show result, or false for a code id without a cached
        // loader.
        return showFullScreenVideoAd(activity, request.getCodeId());
    }

    /**
     * 显示插屏广告
     *
     * @param activity 投放广告的Activity
     * @param request  插屏广告请求参数
     */
    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest request) {
        if (!isSupported()) {
            return false;
        }
        // Resolves to the private String overload; the result is the loader's show result, or
        // false when the code id was never loaded.
        return showInterstitialAd(activity, request.getCodeId());
    }

    /**
     * 加载激励视频广告
     *
     * @param activity   投放广告的Activity
     * @param codeId     代码位编号
     * @param count      请求数量（未使用）
     * @param templateId 模板ID
     * @param callback   加载激励视频广告的回调
     */
    private void loadRewardVideoAd(Activity activity, String codeId, int count, String templateId, AdCallbacks.RewardVideoCallback callback) {
        // On the first load for a code id the loader is built with this activity and stored; later
        // loads reuse that instance even from another activity, but pass the current activity to
        // load.
        GdtRewardVideoLoader rewardVideoLoader = null;
        if (rewardLoaders.containsKey(codeId)) {
            rewardVideoLoader = rewardLoaders.get(codeId);
        } else {
            rewardVideoLoader = new GdtRewardVideoLoader(activity);
            rewardLoaders.put(codeId, rewardVideoLoader);
        }
        // The app id is read from the primary config at each load, so a cached loader receives the
        // current value each time.
        rewardVideoLoader.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId(), codeId, templateId, callback);
    }

    /**
     * 开屏广告是否可以显示
     *
     * @param activity  投放广告的Activity
     * @param codeId    广告位
     * @param container 广告容器
     * @param extra     附加数据
     */
    private boolean showSplashAd(Activity activity, String codeId, ViewGroup container, Object extra) {
        // Only a splash loader cached by an earlier loadSplashAd can answer; the extra object is
        // handed to its canShow along with the container.
        if (splashLoaders.containsKey(codeId)) {
            GdtSplashAdLoader splashLoader = splashLoaders.get(codeId);
            return splashLoader.canShow(container, extra);
        }
        return false;
    }

    /**
     * 加载原生View广告
     *
     * @param activity      投放广告的Activity
     * @param codeId        广告位
     * @param expressWidth  广告宽度
     * @param expressHeight 广告高度
     * @param callback      加载结果回调
     */
    private void loadNativeViewAd(Activity activity, String codeId, float expressWidth, float expressHeight, AdCallbacks.NativeViewCallback callback) {
        GdtNativeViewLoader nativeViewLoader = null;
        if (nativeViewLoaders.containsKey(codeId)) {
            nativeViewLoader = nativeViewLoaders.get(codeId);
        } else {
            nativeViewLoader = new GdtNativeViewLoader(activity);
            nativeViewLoaders.put(codeId, nativeViewLoader);
        }
        // Both floats go to the native view loader unchanged, together with the current app id.
        nativeViewLoader.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId(), codeId, expressWidth, expressHeight, callback);
    }

    /**
     * 加载全屏视频广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     * @param callback 加载全屏视频广告的回调
     */
    private void loadFullScreenVideoAd(Activity activity, String codeId, AdCallbacks.FullScreenVideoCallback callback) {
        GdtFullScreenVideoLoader fullScreenVideoLoader = null;
        if (fullScreenVideoLoaders.containsKey(codeId)) {
            fullScreenVideoLoader = fullScreenVideoLoaders.get(codeId);
        } else {
            fullScreenVideoLoader = new GdtFullScreenVideoLoader(activity);
            fullScreenVideoLoaders.put(codeId, fullScreenVideoLoader);
        }
        // The full-screen loader receives only the app id and code id; sizing and count are not
        // part of this request.
        fullScreenVideoLoader.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId(), codeId, callback);
    }

    /**
     * 加载插屏广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     * @param callback 加载插屏广告的回调
     */
    private void loadInterstitialAd(Activity activity, String codeId, AdCallbacks.InterstitialCallback callback) {
        InterstitialLoader interstitialLoader = null;
        if (interstitialLoaders.containsKey(codeId)) {
            interstitialLoader = interstitialLoaders.get(codeId);
        } else {
            interstitialLoader = new InterstitialLoader(activity);
            interstitialLoaders.put(codeId, interstitialLoader);
        }
        // Same cache-then-load pattern as full-screen video, keyed by code id in the interstitial
        // map.
        interstitialLoader.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId(), codeId, callback);
    }

    /**
     * 展示全屏视频广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     */
    private boolean showFullScreenVideoAd(Activity activity, String codeId) {
        GdtFullScreenVideoLoader fullScreenVideoLoader = null;
        // A missing entry means the full-screen ad was never loaded or has been destroyed, so
        // false is returned without calling the SDK.
        if (!fullScreenVideoLoaders.containsKey(codeId)) {
            return false;
        } else {
            fullScreenVideoLoader = fullScreenVideoLoaders.get(codeId);
        }
        return fullScreenVideoLoader.show(activity);
    }

    /**
     * 展示插屏广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     */
    private boolean showInterstitialAd(Activity activity, String codeId) {
        InterstitialLoader interstitialLoader = null;
        if (!interstitialLoaders.containsKey(codeId)) {
            return false;
        } else {
            interstitialLoader = interstitialLoaders.get(codeId);
        }
        // show is called on the cached instance, and its result is passed straight back.
        return interstitialLoader.show(activity);
    }

    /**
     * 展示激励视频广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     */
    private void showRewardVideoAd(Activity activity, String codeId) {
        GdtRewardVideoLoader rewardVideoLoader = null;
        if (rewardLoaders.containsKey(codeId)) {
            rewardVideoLoader = rewardLoaders.get(codeId);
        } else {
            return;
        }
        // The loader's show is called for its effect only; the public showRewardAd returns void,
        // so no outcome is reported.
        rewardVideoLoader.show(activity);
    }

    /**
     * 加载Banner广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     * @param width    期望宽度
     * @param height   期望高度
     * @param count    期望数量
     * @param callback 加载Banner广告结果回调
     */
    private void loadBannerAd(Activity activity, String codeId, float width, float height, int count, AdCallbacks.BannerCallback callback) {
        GdtBannerLoader bannerLoader = null;
        if (bannerLoaders.containsKey(codeId)) {
            bannerLoader = bannerLoaders.get(codeId);
        } else {
            bannerLoader = new GdtBannerLoader(activity);
            // The new banner loader is stored before load is called, so a destroy for this code id
            // issued while loading already finds it.
            bannerLoaders.put(codeId, bannerLoader);
        }
        // Only the width is cast: a width of 320.9 reaches the loader as 320, while the height
        // stays a float.
        bannerLoader.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId(), codeId, (int) width, height, count, callback);
    }

    private void destroyBannerAd(String codeId) {
        if (bannerLoaders.containsKey(codeId)) {
            GdtBannerLoader bannerLoader = bannerLoaders.get(codeId);
            // The loader is destroyed first and then removed, so the next load for this code id
            // builds a fresh one instead of reusing a destroyed instance.
            bannerLoader.destroy();
            bannerLoaders.remove(codeId);
        }
    }

    private void destroyInterstitialAd(String codeId) {
        if (interstitialLoaders.containsKey(codeId)) {
            InterstitialLoader interstitialLoader = interstitialLoaders.get(codeId);
            interstitialLoader.destroy();
            interstitialLoaders.remove(codeId);
        }
    }

    private void destroyNativeViewAd(String codeId) {
        if (nativeViewLoaders.containsKey(codeId)) {
            GdtNativeViewLoader nativeViewLoader = nativeViewLoaders.get(codeId);
            nativeViewLoader.destroy();
            nativeViewLoaders.remove(codeId);
        }
    }

    private void destroyFullScreenVideoAd(String codeId) {
        if (fullScreenVideoLoaders.containsKey(codeId)) {
            GdtFullScreenVideoLoader fullScreenVideoLoader = fullScreenVideoLoaders.get(codeId);
            fullScreenVideoLoader.destroy();
            fullScreenVideoLoaders.remove(codeId);
        }
    }

    private void destroyRewardVideoAd(String codeId) {
        if (rewardLoaders.containsKey(codeId)) {
            GdtRewardVideoLoader rewardVideoLoader = rewardLoaders.get(codeId);
            rewardVideoLoader.destroy();
            rewardLoaders.remove(codeId);
        }
    }

    private boolean isInterstitialReady(Activity activity, String codeId) {
        InterstitialLoader interstitialLoader = null;
        if (interstitialLoaders.containsKey(codeId)) {
            interstitialLoader = interstitialLoaders.get(codeId);
        } else {
            return false;
        }
        // Readiness comes entirely from the cached loader's isReady; the adapter keeps no state of
        // its own about it.
        return interstitialLoader.isReady();
    }

    private boolean isFullScreenVideoReady(Activity activity, String codeId) {
        GdtFullScreenVideoLoader fullScreenVideoLoader = null;
        if (fullScreenVideoLoaders.containsKey(codeId)) {
            fullScreenVideoLoader = fullScreenVideoLoaders.get(codeId);
        } else {
            return false;
        }
        return fullScreenVideoLoader.isReady();
    }

    private boolean isRewardVideoReady(Activity activity, String codeId) {
        GdtRewardVideoLoader rewardVideoLoader = null;
        if (rewardLoaders.containsKey(codeId)) {
            rewardVideoLoader = rewardLoaders.get(codeId);
        } else {
            return false;
        }
        // Same lookup as the interstitial and full-screen checks, on the reward map.
        return rewardVideoLoader.isReady();
    }

    /**
     * 加载视频类型广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     * @param count    期望数量
     * @param width    期望宽度
     * @param height   期望高度
     * @param callback 视频类型广告的回调
     */
    private void loadDrawAd(Activity activity, String codeId, int count, int width, int height, AdCallbacks.DrawCallback callback) {
        // The field is public, so it may have been set to null from outside; a fresh
        // FallbackAdProvider is created in that case before the load.
        if (drawLoader == null) {
            drawLoader = new FallbackAdProvider();
        }
        // The provider takes width and height before count, while this method receives count
        // first.
        drawLoader.loadAd(activity, codeId, width, height, count, callback);
    }

    /**
     * 加载开屏广告
     *
     * @param activity  投放广告的Activity
     * @param codeId    代码位编号
     * @param count     期望数量
     * @param container 广告容器
     * @param callback  开屏广告的回调
     */
    private void loadSplashAd(Activity activity, String codeId, int count, ViewGroup container, AdCallbacks.SplashCallback callback) {
        GdtSplashAdLoader splashLoader = null;
        if (splashLoaders.containsKey(codeId)) {
            splashLoader = splashLoaders.get(codeId);
        } else {
            // Unlike the other cached loaders, the splash loader is constructed without an
            // activity; the activity only reaches it through load.
            splashLoader = new GdtSplashAdLoader();
            splashLoaders.put(codeId, splashLoader);
        }
        // The count and container come straight from the SplashRequest; count defaults to 0 there.
        splashLoader.load(activity, AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId(), codeId, count, container, callback);
    }

    /**
     * 加载原生广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     * @param count    期望数量
     * @param callback 原生广告的回调
     */
    private void loadNativeAd(Activity activity, String codeId, int count, AdCallbacks.NativeCallback callback) {
        // Same lazy recreation as the draw provider when the public field has been cleared.
        if (nativeLoader == null) {
            nativeLoader = new GdtNativeAdLoader();
        }
        // The shared native and feed loaders receive the app id as a fresh lookup on each call
        // rather than a stored value.
        String appId = AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId();
        nativeLoader.loadNativeAd(activity, appId, codeId, count, callback);
    }

    /**
     * 加载信息流广告
     *
     * @param activity 投放广告的Activity
     * @param codeId   代码位编号
     * @param count    期望数量
     * @param callback 信息流类型广告的回调
     */
    private void loadFeedAd(Activity activity, String codeId, int count, AdCallbacks.FeedCallback callback) {
        // Same null guard for the shared feed loader; count is passed unchanged, so a
        // FeedRequest.count above 3 written directly to the field reaches it as is.
        if (feedLoader == null) {
            feedLoader = new GdtFeedLoader();
        }
        String appId = AdSdkManager.getInstance(activity).getPrimaryConfig().getQqAppId();
        feedLoader.load(activity, appId, codeId, count, callback);
    }
}
