package ad.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

/**
 * Fox banner view: the ad is rendered into a container of its own, which is handed back once
 * loaded.
 */
public class FoxBannerLoader {
    public Ad ad;

    public FoxBannerLoader(Activity activity) {
    }

    public void load(Activity activity, String codeId, float width, float height, int count, final AdCallbacks.BannerCallback callback) {
        destroy();
        final FrameLayout container = new FrameLayout(activity);
        ad = new Ad(AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId);
        ad.init(activity, container, 1, new AdCallBack() {
            public void a() {
                if (callback != null) callback.onClosed();
            }

            public void b() {
                if (callback != null) callback.onAdShow(null);
            }

            public void c() {
                if (callback != null) callback.onError(Integer.MIN_VALUE, "onFailedToReceiveAd");
            }

            public void d() {
                if (callback != null) callback.onClick();
            }

            public void e() {
            }

            public void f() {
                if (callback != null) callback.onLoaded(container);
                ad.show();
            }

            public void g() {
            }

            public void h() {
            }
        });
        ad.loadAd(activity, false);
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
    }
}
