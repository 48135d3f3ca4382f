package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import common.util.ReflectHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * MTT平台适配（GroMore聚合SDK）：横幅、激励视频、开屏；其余类型不支持
 */
public class MttPlatform extends AdAdapter {
    public boolean initialized = false;
    public ConcurrentMap<String, BannerAdHolder> bannerAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, RewardVideoAd> rewardVideoAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, SplashAdManager> splashAds = new ConcurrentHashMap<>();

    @Override
    public void init(Application application) {
        if (!isSupported())
            return;
        String appId = AdSdkManager.getInstance(application.getBaseContext()).getPrimaryConfig().getMttAppId();
        GMMediationAdSdk.initialize(application, appId);
        initialized = true;
    }

    @Override
    public boolean isSupported() {
        try {
            return ReflectHelper.findClass("com.bytedance.msdk.api.v2.GMMediationAdSdk") != null;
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
    private boolean checkReady(Context context, AdCallbacks.ErrorCallback callback) {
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

    private void notSupported(AdCallbacks.ErrorCallback callback) {
        if (callback != null)
            callback.onError(Integer.MIN_VALUE, "MTT平台暂不支持该类型广告");
    }

    @Override
    public void requestFeedAd(Activity activity, AdRequestParams.ImageRequest params, AdCallbacks.AdCallback callback) {
        if (!checkReady(activity, callback)) {
            destroyBanner(params.getCodeId());
            return;
        }
        BannerAdHolder holder = bannerAds.get(params.getCodeId());
        if (holder == null) {
            holder = new BannerAdHolder(activity);
            bannerAds.put(params.getCodeId(), holder);
        }
        holder.loadBanner(activity, params.getCodeId(), (int) params.getWidth(), (int) params.getHeight(), params.getCount(), callback);
    }

    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.FeedRequest params, AdCallbacks.DrawCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestNativeAd(Activity activity, AdRequestParams.DrawRequest params, AdCallbacks.FeedCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestSplashAd(Activity activity, AdRequestParams.BannerRequest params, AdCallbacks.FeedCallback2 callback) {
        notSupported(callback);
    }

    @Override
    public void requestInterstitialAd(Activity activity, AdRequestParams.RewardVideoRequest params, AdCallbacks.InterstitialCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params, AdCallbacks.BannerErrorCallback callback) {
        notSupported(callback);
    }

    @Override
    public void requestDrawAd(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.DrawCallback2 callback) {
        notSupported(callback);
    }

    /**
     * count carries the orientation and templateId the user id (see RewardVideoLoader).
     */
    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.NativeRequest params, AdCallbacks.BannerCallback callback) {
        if (!checkReady(activity, callback)) {
            destroyRewardVideo(params.getCodeId());
            return;
        }
        RewardVideoAd instance = rewardVideoAds.get(params.getCodeId());
        if (instance == null) {
            instance = new RewardVideoAd(activity);
            rewardVideoAds.put(params.getCodeId(), instance);
        }
        instance.load(activity, params.getCodeId(), params.getCount(), params.getTemplateId(), callback);
    }

    @Override
    public void requestExpressAd(Activity activity, AdRequestParams.ContainerRequest params, AdCallbacks.BannerCallback2 callback) {
        if (!checkReady(activity, callback)) {
            destroySplash(params.getCodeId());
            return;
        }
        SplashAdManager instance = splashAds.get(params.getCodeId());
        if (instance == null) {
            instance = new SplashAdManager();
            splashAds.put(params.getCodeId(), instance);
        }
        instance.load(activity, params.getCodeId(), params.getRequestTimeout(), params.getContainer(), callback);
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        return false;
    }

    @Override
    public boolean isFeedReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        return false;
    }

    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        return false;
    }

    @Override
    public boolean isRewardReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        return false;
    }

    @Override
    public boolean isBannerReady(Activity activity, AdRequestParams.NativeRequest params) {
        if (!isSupported())
            return false;
        RewardVideoAd instance = rewardVideoAds.get(params.getCodeId());
        return instance != null && instance.isReady();
    }

    @Override
    public void destroyDrawAd(Activity activity, AdRequestParams.NativeRequest params) {
        if (!isSupported())
            return;
        RewardVideoAd instance = rewardVideoAds.get(params.getCodeId());
        if (instance != null)
            instance.show(activity);
    }

    @Override
    public boolean isExpressReady(Activity activity, AdRequestParams.ContainerRequest params) {
        if (!isSupported())
            return false;
        return showSplash(params.getCodeId(), params.getContainer(), params.getExtra());
    }

    private boolean showSplash(String codeId, ViewGroup container, Object extra) {
        SplashAdManager instance = splashAds.get(codeId);
        if (instance == null)
            return false;
        return instance.show(container, extra);
    }

    @Override
    public void destroyAd(String codeId) {
        destroyBanner(codeId);
        destroyRewardVideo(codeId);
        destroySplash(codeId);
    }

    private void destroyBanner(String codeId) {
        BannerAdHolder holder = bannerAds.remove(codeId);
        if (holder != null)
            holder.destroy();
    }

    private void destroyRewardVideo(String codeId) {
        RewardVideoAd instance = rewardVideoAds.remove(codeId);
        if (instance != null)
            instance.reset();
    }

    private void destroySplash(String codeId) {
        SplashAdManager instance = splashAds.remove(codeId);
        if (instance != null)
            instance.destroy();
    }
}
