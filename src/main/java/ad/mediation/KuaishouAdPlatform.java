/*
 * Adapts the Kuaishou ad SDK to the mediation adapter contract. Every request method first checks
 * that the SDK classes are present and that the background init has finished, and reports an
 * Integer.MAX_VALUE error if either check fails; otherwise it hands off to a private loader
 * method. Feed, native and draw use one shared loader each, while the other formats keep one
 * helper per codeId in concurrent maps. The load methods create or reuse the map entry, the ready
 * and show methods look it up and do nothing or return false when it is absent, and the destroy
 * methods release it and remove it. init must finish before any request can succeed; it sets the
 * volatile initialized flag from a worker thread.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import common.util.ReflectHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 快手广告平台适配
 */
public class KuaishouAdPlatform  extends AdAdapter{
    /**
     * Written by the init worker thread and read by request threads; volatile makes the finished
     * init visible without locking. Stays false until KsAdSDK.init returns true.
     */
    public volatile boolean initialized = false;
    /**
     * Feed, native and draw formats each use one shared loader regardless of codeId; the load
     * methods recreate it if the public field has been set to null.
     */
    public FeedAdLoader feedAds = new FeedAdLoader();
    public NativeAdLoader nativeAds = new NativeAdLoader();
    public KsDrawAdLoader drawAds = new KsDrawAdLoader();
    /**
     * Per-codeId helpers: each load reuses the entry for its codeId, so repeated requests for one
     * slot reach the same object until a destroy method removes it.
     */
    public ConcurrentMap<String, KsSplashAdHelper> splashAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, KsExpressAdLoader> expressAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, KsInterstitialAdHolder> interstitialAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, KsFullScreenVideoAdHolder> fullScreenVideoAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, KsNativeViewLoader> nativeViewAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, RewardVideoAdLoader> rewardVideoAds = new ConcurrentHashMap<>();

    @Override
    public void requestBannerAd(Activity context, AdRequestParams.BannerRequest param, AdCallbacks.BannerCallback callback) {

        // Unsupported and uninitialized requests both report Integer.MAX_VALUE and return before
        // anything is loaded; a null callback is simply skipped.
        if (!isSupported()) {
            if (callback != null)
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            // While init is pending, any banner loader cached under this codeId is destroyed and
            // dropped, so a later request starts with a fresh one.
            destroyExpress(param.getCodeId());
            if (callback != null)
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        // The int width and height widen to the float parameters of loadExpress.
        loadExpress(context, param.getCodeId(), param.getWidth(), param.getHeight(), param.getCount(), callback);
    }

    @Override
    public void requestDrawAd(Activity context, AdRequestParams.DrawRequest param, AdCallbacks.DrawCallback callback) {
        if (!isSupported()) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        // Unlike the banner path, no cached loader is dropped here when init is pending.
        if (!isInitialized(context)) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        loadDraw(context, param.getCodeId(), param.getCount(), param.getWidth(), param.getHeight(), callback);
    }

    @Override
    public void requestNativeAd(Activity context, AdRequestParams.NativeRequest param, AdCallbacks.NativeCallback callback) {
        if (!isSupported()) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        // Width and height are passed on, but loadNative does not forward them to the loader.
        loadNative(context, param.getCodeId(), param.getCount(), param.getWidth(), param.getHeight(), callback);
    }

    @Override
    public void requestFeedAd(Activity context, AdRequestParams.FeedRequest param, AdCallbacks.FeedCallback callback) {
        if (!isSupported()) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        loadFeed(context, param.getCodeId(), param.getCount(), param.getWidth(), param.getHeight(), callback);
    }

    @Override
    public void requestFullScreenAd(Activity context, AdRequestParams.FullScreenVideoRequest param, AdCallbacks.FullScreenVideoCallback callback) {
        if (!isSupported()) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            // A pending init also discards any full-screen holder for this codeId, releasing it
            // first.
            destroyFullScreenVideo(param.getCodeId());
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        loadFullScreenVideo(context, param.getCodeId(), callback);
    }

    @Override
    public void requestInterstitialAd(Activity context, AdRequestParams.InterstitialRequest param, AdCallbacks.InterstitialCallback callback) {
        if (!isSupported()) {
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            destroyInterstitial(param.getCodeId());
            if ( callback != null )
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        loadInterstitial(context, param.getCodeId(), callback);
    }

    @Override
    public void requestNativeViewAd(Activity context, AdRequestParams.NativeViewRequest param, AdCallbacks.NativeViewCallback callback) {
        if (!isSupported()) {
            if (callback!=null)
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            destroyNativeView(param.getCodeId());
            if (callback!=null)
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        loadNativeView(context, param.getCodeId(), param.getWidth(), param.getHeight(), callback);
    }

    @Override
    public void requestRewardAd(Activity context, AdRequestParams.RewardVideoRequest param, AdCallbacks.RewardVideoCallback callback) {
        if (!isSupported()) {
            if (callback!=null)
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            destroyRewardVideo(param.getCodeId());
            if (callback!=null)
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        // The request's template id becomes the extra argument of RewardVideoAdLoader.load, after
        // the count.
        loadRewardVideo(context, param.getCodeId(), param.getCount(), param.getTemplateId(), callback);
    }

    @Override
    public void requestSplashAd(Activity context, @NonNull AdRequestParams.SplashRequest param, AdCallbacks.SplashCallback callback) {
        if (!isSupported()) {
            if (callback!=null)
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return;
        }
        if (!isInitialized(context)) {
            if (callback!=null)
                callback.onError(Integer.MAX_VALUE, "please init first");
            return;
        }
        // The splash helper for this codeId is created or reused here; showSplashAd later looks it
        // up by the same codeId, so the load has to come first.
        loadSplash(context, param.getCodeId(), param.getRequestTimeout(), param.getContainer(), callback);
    }

    @Override
    public void init(Application application) {
        // Without the SDK on the classpath init returns at once and initialized stays false; every
        // request then reports that the platform is not supported.
        if ( !isSupported() )
            return;

        // The app id is read on the calling thread; only the SDK init itself runs on the worker.
        Context context = application.getBaseContext();
        String appId = AdSdkManager.getInstance(context).getPrimaryConfig().getKsAppId();
        // The try block covers creating and starting the thread; anything thrown inside run()
        // happens on the worker thread and does not reach this catch.
        try {
            // 在子线程中初始化SDK
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The boolean returned by KsAdSDK.init becomes the initialized flag, so a
                    // failed init leaves every request answering "please init first". The config
                    // turns off location reads through the custom controller, enables
                    // notifications and turns debug off.
                    setInitialized(KuaishouAdPlatform.this, KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(appId)
                            .showNotification(true)
                            .customController(new KsCustomController() {
                                @Override
                                public boolean canReadLocation() {
                                    return false;
                                }
                            })
                            .debug(false)
                            .build()));
                }
            }).start();
        }catch (Exception e) {
            e.printStackTrace();;
        }
    }

    @Override
    public void destroyAd(String codeId) {
        // Only the five per-codeId caches are cleared; splash helpers and the shared feed, native
        // and draw loaders stay in place.
        destroyExpress(codeId);
        destroyInterstitial(codeId);
        destroyNativeView(codeId);
        destroyFullScreenVideo(codeId);
        destroyRewardVideo(codeId);
    }

    @Override
    public boolean isSupported() {
        // 快手SDK的类存在时才支持
        try {
            // Support means the KsAdSDK class can be found by name; a ClassNotFoundException is
            // printed and falls through to false. This lookup runs on every request, ready check
            // and show.
            return ReflectHelper.findClass("com.kwad.sdk.api.KsAdSDK") != null;
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isFullScreenReady(Activity context, AdRequestParams.FullScreenVideoRequest param) {
        if ( !isSupported() )
            return false;
        // Ready checks never trigger a load; they return false when the SDK is absent or no holder
        // exists for the codeId.
        return isFullScreenVideoReady(context, param.getCodeId());
    }

    @Override
    public boolean isInterstitialReady(Activity context, AdRequestParams.InterstitialRequest param) {
        if (!isSupported()) {
            return false;
        }
        return isInterstitialReady(context, param.getCodeId());
    }

    @Override
    public boolean isRewardReady(Activity context, AdRequestParams.RewardVideoRequest param) {
        if (!isSupported()) {
            return false;
        }
        return isRewardVideoReady(context, param.getCodeId());
    }

    @Override
    public boolean showSplashAd(Activity context, AdRequestParams.SplashRequest param) {
        if (!isSupported()) {
            return false;
        }
        // The request's extra object is passed through to the splash helper along with its
        // container.
        return showSplash(context, param.getCodeId(), param.getContainer(), param.getExtra());
    }

    @Override
    public boolean isInitialized(Context context) {
        // The context is ignored; readiness is the single flag set by the init worker.
        return initialized;
    }

    @Override
    public void showRewardAd(Activity context, AdRequestParams.RewardVideoRequest param) {
        if (!isSupported()) {
            return;
        }
        // Showing a rewarded ad reports nothing back; if no loader exists for the codeId, the call
        // does nothing.
        showRewardVideo(context, param.getCodeId());
    }

    @Override
    public boolean showFullScreenAd(Activity context, AdRequestParams.FullScreenVideoRequest param) {
        if ( !isSupported() )
            return false;
        return showFullScreenVideo(context, param.getCodeId());
    }

    @Override
    public boolean showInterstitialAd(Activity context, AdRequestParams.InterstitialRequest param) {
        if (!isSupported()) {
            return false;
        }
        return showInterstitial(context, param.getCodeId());
    }

    private void loadSplash(Activity activity, String codeId, int timeoutMs, ViewGroup viewGroup, AdCallbacks.SplashCallback callback) {
        KsSplashAdHelper instance = null;
        // Get-or-create keyed by codeId: the first load for a slot inserts a new helper, and later
        // loads reuse it.
        if( splashAds.containsKey(codeId) ) {
            instance = splashAds.get(codeId);
        }else{
            instance = new KsSplashAdHelper();
            splashAds.put(codeId, instance);
        }
        instance.loadSplashAd(activity, codeId, timeoutMs, viewGroup, callback);
    }
    private void loadDraw(Activity activity, String codeId, int quanity, int width, int height, AdCallbacks.DrawCallback callback) {
        // The shared draw loader is rebuilt only if the public field was set to null.
        if (drawAds==null) {
            drawAds = new KsDrawAdLoader();
        }
        drawAds.loadDrawAd(activity, codeId, quanity, width, height, callback);
    }
    private void loadFeed(Activity activity, String codeId, int quanity,float width, float height, AdCallbacks.FeedCallback callback) {
        if (feedAds==null) {
            feedAds = new FeedAdLoader();
            }
        // Width and height are not used in the feed loader call.
        feedAds.loadFeedAds(activity, codeId, quanity, callback);
    }
    private void loadNative(Activity activity, String codeId, int quanity,float width, float height, AdCallbacks.NativeCallback callback) {
        if (nativeAds==null) {
            nativeAds = new NativeAdLoader();
        }
        nativeAds.loadNativeAds(activity, codeId, quanity, callback);
    }
    private void loadNativeView(Activity activity, String codeId, float width, float height, AdCallbacks.NativeViewCallback callback) {
        KsNativeViewLoader instance = null;
        // A new native-view loader takes the activity of the request that creates it; later
        // requests for the same codeId reuse that loader and pass their own activity to
        // loadNativeView.
        if (nativeViewAds.containsKey(codeId)) {
            instance = nativeViewAds.get(codeId);
        } else {
            instance = new KsNativeViewLoader(activity);
            nativeViewAds.put(codeId, instance);
        }
        instance.loadNativeView(activity, codeId, width, height, callback);
    }
    private void loadExpress(Activity context, String codeId, float width, float height, int count, AdCallbacks.BannerCallback callback) {
        KsExpressAdLoader instance = null;
        if (expressAds.containsKey(codeId)) {
            instance = expressAds.get(codeId);
        } else {
            instance = new KsExpressAdLoader(context);
            expressAds.put(codeId, instance);
        }
        instance.load(context, codeId, width, height, count, callback);
    }
    private boolean isFullScreenVideoReady(Activity ctx, String codeId) {

        KsFullScreenVideoAdHolder instance = fullScreenVideoAds.get(codeId);
        // A codeId that was never loaded, or has already been destroyed, reads as not ready.
        if ( instance == null )
            return false;
        return instance.isReady();
    }
    private boolean isRewardVideoReady(Activity ctx, String codeId) {

        RewardVideoAdLoader instance = rewardVideoAds.get(codeId);
        if ( instance == null )
            return false;
        return instance.isReady();
    }
    private boolean isInterstitialReady(Activity ctx, String codeId) {

        KsInterstitialAdHolder instance = interstitialAds.get(codeId);
        if ( instance == null )
            return false;
        return instance.isReady();
    }
    private void loadFullScreenVideo(Activity ctx, String codeId, AdCallbacks.FullScreenVideoCallback callback) {
        KsFullScreenVideoAdHolder instance = null;
        if( fullScreenVideoAds.containsKey(codeId) ) {
            instance = fullScreenVideoAds.get(codeId);
        }else{
            // Like the express, native-view, interstitial and reward loaders, a full-screen holder
            // is built with the activity of the first request for its codeId; each load still
            // receives the current activity.
            instance = new KsFullScreenVideoAdHolder(ctx);
            fullScreenVideoAds.put(codeId, instance);
        }
        instance.load(ctx, codeId, callback);
    }
    private void loadInterstitial(Activity ctx, String codeId, AdCallbacks.InterstitialCallback callback) {

        KsInterstitialAdHolder instance = null;
        if( interstitialAds.containsKey(codeId) ) {
            instance = interstitialAds.get(codeId);
        }else{
            instance = new KsInterstitialAdHolder(ctx);
            interstitialAds.put(codeId, instance);
        }
        instance.load(ctx, codeId, callback);
    }

    private void loadRewardVideo(Activity context, String codeId, int quanity, String extra, AdCallbacks.RewardVideoCallback callback) {

        RewardVideoAdLoader instance = null;
        if( rewardVideoAds.containsKey(codeId) ) {
            instance = rewardVideoAds.get(codeId);
        }else{
            instance = new RewardVideoAdLoader(context);
            rewardVideoAds.put(codeId, instance);
        }
        instance.load(context, codeId, quanity, extra, callback);
    }

    private boolean showFullScreenVideo(Activity ctx, String codeId) {

        // Show returns false when no holder exists; otherwise the holder decides the result.
        KsFullScreenVideoAdHolder instance = fullScreenVideoAds.get(codeId);
        if ( instance == null )
            return false;
        return instance.show(ctx);
    }
    private boolean showInterstitial(Activity ctx, String codeId) {

        KsInterstitialAdHolder instance = interstitialAds.get(codeId);
        if ( instance == null )
            return false;
        return instance.show(ctx);
    }
    private boolean showSplash(Activity context, String codeId, ViewGroup viewGroup, Object object) {

        KsSplashAdHelper instance = splashAds.get(codeId);
        if ( instance == null )
            return false;
        // The extra object and container from the request go to the helper's showFragment.
        return instance.showFragment(context, viewGroup, object);
    }

    private void showRewardVideo(Activity activity, String codeId) {

        RewardVideoAdLoader instance = rewardVideoAds.get(codeId);
        if ( instance == null )
            return;
        instance.show(activity);
    }

    private void destroyNativeView(String codeId) {

        if ( nativeViewAds.containsKey(codeId) ) {

            // The loader is destroyed before its map entry is removed; an unknown codeId leaves
            // everything unchanged.
            nativeViewAds.get(codeId).destroy();
            nativeViewAds.remove(codeId);
        }
    }

    private void destroyExpress(String codeId) {

        if ( expressAds.containsKey(codeId) ) {

            expressAds.get(codeId).destroy();
            expressAds.remove(codeId);
        }
    }

    private void destroyFullScreenVideo(String codeId) {

        if ( fullScreenVideoAds.containsKey(codeId) ){

            // Full-screen holders are released, not destroyed, before removal.
            fullScreenVideoAds.get(codeId).release();
            fullScreenVideoAds.remove(codeId);
        }
    }

    private void destroyInterstitial(String codeId) {

        if ( interstitialAds.containsKey(codeId) ) {

            interstitialAds.get(codeId).release();
            interstitialAds.remove(codeId);
        }
    }

    private void destroyRewardVideo(String codeId) {

        if ( rewardVideoAds.containsKey(codeId) ) {

            // Rewarded loaders are reset rather than destroyed. Full-screen video and interstitial loaders
            // use release.
            rewardVideoAds.get(codeId).reset();
            rewardVideoAds.remove(codeId);
        }
    }

    /**
     * Static setter used by the init worker; it stores the value on the given instance and returns
     * it unchanged, so the SDK result passes straight through.
     */
    static public boolean setInitialized(KuaishouAdPlatform instance, boolean value) {
        instance.initialized = value; return value;
    }
}
