package ad.mediation;

import android.app.Activity;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.vo.AdsVO;

/**
 * Adsgreat banner view: the loaded native ad view itself is handed back.
 */
public class AdsgreatBannerLoader {
    public AGNative ad;

    public AdsgreatBannerLoader(Activity activity) {
    }

    public void loadAd(Activity activity, String codeId, float width, float height, int count, final AdCallbacks.BannerCallback callback) {
        destroy();
        AdsgreatSDK.getNativeAd(codeId, activity, new AdEventListener() {
            public void a(AGNative nativeAd) {
                if (callback != null) callback.onClick();
            }

            public void b(AGNative nativeAd) {
                if (callback != null) callback.onAdShow(null);
            }

            public void c(AGNative nativeAd) {
                if (callback != null) callback.onClosed();
            }

            public void d(AGNative nativeAd) {
                if (callback != null) callback.onError(Integer.MIN_VALUE, nativeAd != null ? nativeAd.getErrorsMsg() : "");
            }

            public void e(AGNative nativeAd) {
                if (nativeAd == null) {
                    if (callback != null) callback.onError(Integer.MIN_VALUE, "no fill");
                    return;
                }
                ad = nativeAd;
                if (callback != null) callback.onLoaded(nativeAd);
            }

            public void f(AdsVO adsVO) {
            }
        });
    }

    public void destroy() {
        ad = null;
    }
}
