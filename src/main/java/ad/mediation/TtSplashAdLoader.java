package ad.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import common.util.ScreenUtils;

/**
 * 穿山甲开屏广告：加载后把广告对象交给回调，展示时把开屏view放入容器
 */
public class TtSplashAdLoader {

    public TTSplashAd splashAd;

    /**
     * @param timeout             加载超时(毫秒)
     * @param displayDownloadInfo 未使用
     * @param container           未使用，展示时才放入容器
     */
    public void loadSplashAd(Activity activity, String codeId, int timeout, boolean displayDownloadInfo,
                             ViewGroup container, final AdCallbacks.SplashCallback callback) {
        // A previous ad is dropped before a new one loads, so only one splash is held at a time.
        splashAd = null;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity))
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) callback.onError(code, msg);
            }

            @Override
            public void onTimeout() {
                if (callback != null) callback.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (callback != null) callback.onError(Integer.MIN_VALUE, "no fill");
                    return;
                }
                splashAd = ad;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) callback.onAdShow(null);
                    }

                    @Override
                    public void onAdSkip() {
                        if (callback != null) callback.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (callback != null) callback.onAdTimeOver();
                    }
                });
                if (callback != null) {
                    // The ad is handed back as the ad data for show; 0 is the TT platform.
                    callback.onSplashAdLoad(0, ad);
                }
            }
        }, timeout);
    }

    /**
     * Returns false when there is no container or no loaded ad; the splash view replaces whatever
     * is in the container.
     */
    public boolean show(ViewGroup container, Object extra) {
        TTSplashAd ad = extra instanceof TTSplashAd ? (TTSplashAd) extra : splashAd;
        if (container == null || ad == null) {
            return false;
        }
        container.removeAllViews();
        container.addView(ad.getSplashView());
        return true;
    }
}
