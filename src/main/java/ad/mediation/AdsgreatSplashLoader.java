package ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.vo.AdsVO;

/**
 * Adsgreat splash: the loaded native ad view is handed back as the splash data and put into the
 * container given to canShow.
 */
public class AdsgreatSplashLoader {

    public void loadSplash(Activity activity, String codeId, ViewGroup container, final AdCallbacks.SplashCallback callback) {
        AdsgreatSDK.getNativeAd(codeId, activity, new AdEventListener() {
            public void a(AGNative nativeAd) {
                if (callback != null) callback.onAdClicked();
            }

            public void b(AGNative nativeAd) {
                if (callback != null) callback.onAdShow(null);
            }

            public void c(AGNative nativeAd) {
                if (callback != null) callback.onAdTimeOver();
            }

            public void d(AGNative nativeAd) {
                if (callback != null) callback.onError(Integer.MIN_VALUE, nativeAd != null ? nativeAd.getErrorsMsg() : "");
            }

            public void e(AGNative nativeAd) {
                if (nativeAd == null) {
                    if (callback != null) callback.onError(Integer.MIN_VALUE, "no fill");
                    return;
                }
                if (callback != null) callback.onSplashAdLoad(6, nativeAd);
            }

            public void f(AdsVO adsVO) {
            }
        });
    }

    public boolean canShow(ViewGroup container, Object data) {
        if (container == null || !(data instanceof AGNative)) {
            return false;
        }
        AGNative ad = (AGNative) data;
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        container.removeAllViews();
        container.addView(ad);
        return true;
    }
}
