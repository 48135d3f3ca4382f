package ad.mediation;

import android.app.Activity;
import android.content.Context;

import common.util.ReflectHelper;

/**
 * Base of the adapters whose SDK serves only some slots: a slot the subclass does not override
 * answers the platform's "not supported" error, and nothing of it is ready.
 */
public abstract class PartialAdAdapter extends AdAdapter {
    public boolean initialized = false;
    private final String sdkClassName;
    private final String platformName;

    /**
     * @param sdkClassName the SDK class whose presence makes the platform supported
     * @param platformName the name the "not supported" error gives
     */
    protected PartialAdAdapter(String sdkClassName, String platformName) {
        this.sdkClassName = sdkClassName;
        this.platformName = platformName;
    }

    @Override
    public boolean isSupported() {
        try {
            return ReflectHelper.findClass(sdkClassName) != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * Reports the checks that every load runs first; true when the load may go on.
     */
    protected boolean checkReady(Context context, AdCallbacks.ErrorCallback callback) {
        if (!isSupported()) {
            if (callback != null)
                callback.onError(Integer.MAX_VALUE, "This platform is not supported");
            return false;
        }
        if (!isInitialized(context)) {
            if (callback != null)
                callback.onError(Integer.MAX_VALUE, "please init first");
            return false;
        }
        return true;
    }

    protected void notSupported(AdCallbacks.ErrorCallback callback) {
        if (callback != null)
            callback.onError(Integer.MIN_VALUE, platformName + "平台暂不支持该类型广告");
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest params, AdCallbacks.BannerCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.DrawRequest params, AdCallbacks.DrawCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.NativeRequest params, AdCallbacks.NativeCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestFeedAd(Activity activity, AdRequestParams.FeedRequest params, AdCallbacks.FeedCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params, AdCallbacks.FullScreenVideoCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params, AdCallbacks.InterstitialCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest params, AdCallbacks.NativeViewCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params, AdCallbacks.RewardVideoCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestSplashAd(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.SplashCallback callback) {
        notSupported(callback);
    }

    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        return false;
    }

    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        return false;
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest params) {
        return false;
    }

    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params) {
        return false;
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        return false;
    }

    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params) {
    }

    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest params) {
        return false;
    }
}
