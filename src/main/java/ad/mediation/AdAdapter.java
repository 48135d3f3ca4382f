package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Base of the platform adapters; AdPlatformManager picks one by platform key and calls the slot
 * method of the request type.
 */
public abstract class AdAdapter {
    public String appId;

    public abstract boolean isSupported();

    public abstract boolean isInitialized(Context context);

    public abstract void init(Application application);

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public abstract void requestBannerAd(Activity activity, AdRequestParams.BannerRequest params,
                                       AdCallbacks.BannerCallback callback);

    public abstract void requestDrawAd(Activity activity, AdRequestParams.DrawRequest params,
                                         AdCallbacks.DrawCallback callback);

    public abstract void requestNativeAd(Activity activity, AdRequestParams.NativeRequest params,
                                         AdCallbacks.NativeCallback callback);

    public abstract void requestFeedAd(Activity activity, AdRequestParams.FeedRequest params,
                                         AdCallbacks.FeedCallback callback);

    public abstract void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params,
                                               AdCallbacks.FullScreenVideoCallback callback);

    public abstract void requestInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params,
                                             AdCallbacks.InterstitialCallback callback);

    public abstract void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest params,
                                       AdCallbacks.NativeViewCallback callback);

    public abstract void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params,
                                         AdCallbacks.RewardVideoCallback callback);

    public abstract void requestSplashAd(Activity activity, AdRequestParams.SplashRequest params,
                                          AdCallbacks.SplashCallback callback);

    public abstract boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest params);

    /**
     * Shows the full-screen video of FullScreenVideoRequest.
     */
    public abstract boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params);

    public abstract boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest params);

    /**
     * Shows the interstitial of InterstitialRequest.
     */
    public abstract boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params);

    public abstract boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest params);

    /**
     * Shows the reward video of RewardVideoRequest.
     */
    public abstract void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params);

    /**
     * Shows the loaded splash in params.getContainer().
     */
    public abstract boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest params);

    /**
     * Releases the loader kept for codeId.
     */
    public abstract void destroyAd(String codeId);
}
