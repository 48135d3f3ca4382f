package ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

/**
 * Fox splash: the loaded ad is handed back as the splash data and rendered into the container
 * given to canShow.
 */
public class FoxSplashLoader {
    public Activity activity;
    public AdCallBack adCallBack;

    public void load(Activity activity, String codeId, ViewGroup container, final AdCallbacks.SplashCallback callback) {
        this.activity = activity;
        final Ad ad = new Ad(AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId);
        adCallBack = new AdCallBack() {
            public void a() {
                if (callback != null) callback.onAdTimeOver();
            }

            public void b() {
                if (callback != null) callback.onAdShow(null);
            }

            public void c() {
                if (callback != null) callback.onError(Integer.MIN_VALUE, "onFailedToReceiveAd");
            }

            public void d() {
                if (callback != null) callback.onAdClicked();
            }

            public void e() {
            }

            public void f() {
                if (callback != null) callback.onSplashAdLoad(3, ad);
            }

            public void g() {
            }

            public void h() {
            }
        };
        ad.init(activity, container, 1, adCallBack);
        ad.loadAd(activity, false);
    }

    public boolean canShow(ViewGroup container, Object data) {
        if (container == null || !(data instanceof Ad)) {
            return false;
        }
        Ad ad = (Ad) data;
        ad.init(activity, container, 1, adCallBack);
        ad.show();
        return true;
    }
}
