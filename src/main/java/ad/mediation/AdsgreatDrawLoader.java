package ad.mediation;

import android.app.Activity;
import android.view.View;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Adsgreat draw views: one native ad view per load, whatever the count.
 */
public class AdsgreatDrawLoader {

    public void loadAd(Activity activity, String codeId, int count, int width, int height, final AdCallbacks.DrawCallback callback) {
        AdsgreatSDK.getNativeAd(codeId, activity, new AdEventListener() {
            public void a(AGNative nativeAd) {
                if (callback != null) callback.onClick(nativeAd);
            }

            public void b(AGNative nativeAd) {
                if (callback != null) callback.onShow(nativeAd);
            }

            public void c(AGNative nativeAd) {
            }

            public void d(AGNative nativeAd) {
                if (callback != null) callback.onError(Integer.MIN_VALUE, nativeAd != null ? nativeAd.getErrorsMsg() : "");
            }

            public void e(AGNative nativeAd) {
                if (nativeAd == null) {
                    if (callback != null) callback.onError(Integer.MIN_VALUE, "no fill");
                    return;
                }
                List<View> views = new ArrayList<>();
                views.add(nativeAd);
                if (callback != null) callback.onLoaded(views);
            }

            public void f(AdsVO adsVO) {
            }
        });
    }
}
