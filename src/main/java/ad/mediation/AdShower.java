package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.element.AdTypeMapper;

/**
 * Static entry of the mediation layer for the core loaders; every call goes to the
 * AdPlatformManager method of the request type.
 */
public final class AdShower {

    public static void init(Application application, AdConfig config) {
        AdPlatformManager.getInstance(application).initialize(application, config);
    }

    public static void show(Activity activity, AdRequestParams.BannerRequest params, AdCallbacks.BannerCallback callback) {
        AdPlatformManager.getInstance(activity).requestBannerAd(activity, params, callback);
    }

    public static void load(Activity activity, AdRequestParams.DrawRequest params, AdCallbacks.DrawCallback callback) {
        AdPlatformManager.getInstance(activity).requestDrawAd(activity, params, callback);
    }

    public static void load(Activity activity, AdRequestParams.NativeRequest params, AdCallbacks.NativeCallback callback) {
        AdPlatformManager.getInstance(activity).requestNativeAd(activity, params, callback);
    }

    public static void loadFeedAd(Activity activity, AdRequestParams.FeedRequest params, AdCallbacks.FeedCallback callback) {
        AdPlatformManager.getInstance(activity).requestFeedAd(activity, params, callback);
    }

    public static void load(Activity activity, AdRequestParams.FullScreenVideoRequest params, AdCallbacks.FullScreenVideoCallback callback) {
        AdPlatformManager.getInstance(activity).requestFullScreenAd(activity, params, callback);
    }

    public static boolean isReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        return AdPlatformManager.getInstance(activity).isFullScreenReady(activity, params);
    }

    public static boolean show(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        return AdPlatformManager.getInstance(activity).showFullScreenAd(activity, params);
    }

    public static void load(Activity activity, AdRequestParams.InterstitialRequest params, AdCallbacks.InterstitialCallback callback) {
        AdPlatformManager.getInstance(activity).requestInterstitialAd(activity, params, callback);
    }

    public static boolean isReady(Activity activity, AdRequestParams.InterstitialRequest params) {
        return AdPlatformManager.getInstance(activity).isInterstitialReady(activity, params);
    }

    public static boolean show(Activity activity, AdRequestParams.InterstitialRequest params) {
        return AdPlatformManager.getInstance(activity).showInterstitialAd(activity, params);
    }

    public static void loadNative(Activity activity, AdRequestParams.NativeViewRequest params, AdCallbacks.NativeViewCallback callback) {
        AdPlatformManager.getInstance(activity).requestNativeViewAd(activity, params, callback);
    }

    public static void load(Activity activity, AdRequestParams.RewardVideoRequest params, AdCallbacks.RewardVideoCallback callback) {
        AdPlatformManager.getInstance(activity).requestRewardAd(activity, params, callback);
    }

    public static boolean isReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        return AdPlatformManager.getInstance(activity).isRewardReady(activity, params);
    }

    public static void show(Activity activity, AdRequestParams.RewardVideoRequest params) {
        AdPlatformManager.getInstance(activity).showRewardAd(activity, params);
    }

    public static void load(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.SplashCallback callback) {
        AdPlatformManager.getInstance(activity).requestSplashAd(activity, params, callback);
    }

    public static void showAd(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.SplashCallback callback) {
        load(activity, params, callback);
    }

    /**
     * Shows the loaded splash in params.getContainer().
     */
    public static boolean show(Activity activity, AdRequestParams.SplashRequest params) {
        return AdPlatformManager.getInstance(activity).showSplashAd(activity, params);
    }

    public static boolean isAdShown(Activity activity, AdRequestParams.SplashRequest params) {
        return show(activity, params);
    }

    /**
     * platform is the internal platform type.
     */
    public static void recycle(Context context, int platform, String codeId) {
        AdPlatformManager.getInstance(context).destroyAd(context, platform, codeId);
    }

    /**
     * adType is the external platform code, mapped to the internal type first.
     */
    public static void destroy(Activity activity, int adType, String codeId) {
        recycle(activity, AdTypeMapper.toInternalType(adType), codeId);
    }

    public static void setAdRate(Context context, int adType, int rate) {
        AdPlatformManager.getInstance(context).setPlatformLimit(context, adType, rate);
    }
}
