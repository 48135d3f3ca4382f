package ad.mediation;

import android.app.Activity;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.vo.AdsVO;

/**
 * Adsgreat reward video: one ad held per code id, ready for 30 minutes after load; one load serves
 * one show.
 */
public class AdsgreatRewardVideoLoader {
    public static final long AD_EXPIRE_MILLIS = 30 * 60 * 1000L;
    public AGNative ad;
    public boolean loaded = false;
    public long loadTime = 0L;

    public AdsgreatRewardVideoLoader(Activity activity) {
    }

    private void clearState() {
        loaded = false;
        loadTime = 0L;
    }

    public void loadAd(Activity activity, String codeId, int count, String customAdData, final AdCallbacks.RewardVideoCallback callback) {
        destroy();
        AdsgreatSDK.loadRewardVideo(codeId, activity, new AdEventListener() {
            public void a(AGNative nativeAd) {
                if (callback != null) callback.onClick();
            }

            public void b(AGNative nativeAd) {
                clearState();
                if (callback != null) callback.onShow(null);
            }

            public void c(AGNative nativeAd) {
                if (callback != null) callback.onClosed();
            }

            public void d(AGNative nativeAd) {
                clearState();
                if (callback != null) callback.onError(Integer.MIN_VALUE, nativeAd != null ? nativeAd.getErrorsMsg() : "");
            }

            public void e(AGNative nativeAd) {
                if (nativeAd == null) {
                    d(null);
                    return;
                }
                ad = nativeAd;
                loaded = true;
                loadTime = System.currentTimeMillis();
                if (callback != null) callback.onLoaded();
            }

            public void f(AdsVO adsVO) {
                if (callback != null) {
                    callback.onCompleted();
                    callback.onRewarded(true, "");
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null && loaded && System.currentTimeMillis() - loadTime <= AD_EXPIRE_MILLIS;
    }

    public void show(Activity activity) {
        if (isReady()) {
            AdsgreatSDK.showRewardVideo(ad);
        }
    }

    public void destroy() {
        clearState();
        ad = null;
    }
}
