package ad.mediation;

import android.app.Activity;
import android.app.Application;

import com.fun.ad.sdk.FunAdSdk;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * InMobi平台适配：全屏视频、插屏由Fun SDK加载，原生视图由InMobiAdLoader回报不支持；其余类型不支持
 */
public class InMobiPlatform extends PartialAdAdapter {
    public ConcurrentMap<String, FunFullScreenAdHolder> fullScreenAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FunAdHolder> interstitialAds = new ConcurrentHashMap<>();
    public ConcurrentMap<String, InMobiAdLoader> nativeViewAds = new ConcurrentHashMap<>();

    public InMobiPlatform() {
        super("com.fun.ad.sdk.FunAdSdk", "InMobi");
    }

    @Override
    public void init(Application application) {
        if (!isSupported())
            return;
        String appId = AdSdkManager.getInstance(application.getBaseContext()).getPrimaryConfig().getInmobiAppId();
        FunAdSdk.init(application, appId);
        initialized = true;
    }

    @Override
    public void requestFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params, AdCallbacks.FullScreenVideoCallback callback) {
        if (!checkReady(activity, callback)) {
            destroyFullScreen(params.getCodeId());
            return;
        }
        FunFullScreenAdHolder instance = fullScreenAds.get(params.getCodeId());
        if (instance == null) {
            instance = new FunFullScreenAdHolder(activity);
            fullScreenAds.put(params.getCodeId(), instance);
        }
        instance.loadAd(activity, params.getCodeId(), callback);
    }

    @Override
    public void requestInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params, AdCallbacks.InterstitialCallback callback) {
        if (!checkReady(activity, callback)) {
            destroyInterstitial(params.getCodeId());
            return;
        }
        FunAdHolder instance = interstitialAds.get(params.getCodeId());
        if (instance == null) {
            instance = new FunAdHolder(activity);
            interstitialAds.put(params.getCodeId(), instance);
        }
        instance.load(activity, params.getCodeId(), callback);
    }

    @Override
    public void requestNativeViewAd(Activity activity, AdRequestParams.NativeViewRequest params, AdCallbacks.NativeViewCallback callback) {
        if (!checkReady(activity, callback)) {
            destroyNativeView(params.getCodeId());
            return;
        }
        InMobiAdLoader instance = nativeViewAds.get(params.getCodeId());
        if (instance == null) {
            instance = new InMobiAdLoader(activity);
            nativeViewAds.put(params.getCodeId(), instance);
        }
        instance.loadNativeViewAd(activity, params.getCodeId(), params.getWidth(), params.getHeight(), callback);
    }

    @Override
    public boolean isFullScreenReady(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        if (!isSupported())
            return false;
        FunFullScreenAdHolder instance = fullScreenAds.get(params.getCodeId());
        return instance != null && instance.isAdReady();
    }

    @Override
    public boolean showFullScreenAd(Activity activity, AdRequestParams.FullScreenVideoRequest params) {
        if (!isSupported())
            return false;
        FunFullScreenAdHolder instance = fullScreenAds.get(params.getCodeId());
        return instance != null && instance.showAd(activity);
    }

    @Override
    public boolean isInterstitialReady(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isSupported())
            return false;
        FunAdHolder instance = interstitialAds.get(params.getCodeId());
        return instance != null && instance.isReady();
    }

    @Override
    public boolean showInterstitialAd(Activity activity, AdRequestParams.InterstitialRequest params) {
        if (!isSupported())
            return false;
        FunAdHolder instance = interstitialAds.get(params.getCodeId());
        return instance != null && instance.show(activity);
    }

    @Override
    public void destroyAd(String codeId) {
        destroyFullScreen(codeId);
        destroyInterstitial(codeId);
        destroyNativeView(codeId);
    }

    private void destroyFullScreen(String codeId) {
        FunFullScreenAdHolder instance = fullScreenAds.remove(codeId);
        if (instance != null)
            instance.destroy();
    }

    private void destroyInterstitial(String codeId) {
        FunAdHolder instance = interstitialAds.remove(codeId);
        if (instance != null)
            instance.destroy();
    }

    private void destroyNativeView(String codeId) {
        InMobiAdLoader instance = nativeViewAds.remove(codeId);
        if (instance != null)
            instance.release();
    }
}
