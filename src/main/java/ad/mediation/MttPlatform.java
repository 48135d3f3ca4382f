package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * MTT平台适配（GroMore聚合SDK）：横幅、激励视频、开屏；其余类型不支持
 */
public class MttPlatform extends PartialAdAdapter {
    public ConcurrentMap<String, BannerAdHolder> bannerAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, RewardVideoAd> rewardVideoAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, SplashAdManager> splashAds = new ConcurrentHashMap<>();

    public MttPlatform() {
        super("com.bytedance.msdk.api.v2.GMMediationAdSdk", "MTT");
    }

    @Override
    public void init(Application application) {
        if (!isSupported())
            return;
        String appId = AdSdkManager.getInstance(application.getBaseContext()).getPrimaryConfig().getMttAppId();
        GMMediationAdSdk.initialize(application, appId);
        initialized = true;
    }

    @Override
    public void requestBannerAd(Activity activity, AdRequestParams.BannerRequest params, AdCallbacks.BannerCallback callback) {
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

    /**
     * count carries the orientation and templateId the user id (see GdtFullScreenVideoLoader).
     */
    @Override
    public void requestRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params, AdCallbacks.RewardVideoCallback callback) {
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
    public void requestSplashAd(Activity activity, AdRequestParams.SplashRequest params, AdCallbacks.SplashCallback callback) {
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
    public boolean isRewardReady(Activity activity, AdRequestParams.RewardVideoRequest params) {
        if (!isSupported())
            return false;
        RewardVideoAd instance = rewardVideoAds.get(params.getCodeId());
        return instance != null && instance.isReady();
    }

    @Override
    public void showRewardAd(Activity activity, AdRequestParams.RewardVideoRequest params) {
        if (!isSupported())
            return;
        RewardVideoAd instance = rewardVideoAds.get(params.getCodeId());
        if (instance != null)
            instance.show(activity);
    }

    @Override
    public boolean showSplashAd(Activity activity, AdRequestParams.SplashRequest params) {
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
