package ad.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

/**
 * Fox native view: the ad is rendered into a container of its own, which is handed back once
 * loaded.
 */
public class ExpressManager {
    public Ad ad;

    public ExpressManager(Activity activity) {
    }

    public void load(Activity activity, String codeId, float width, float height, final AdCallbacks.DrawCallback2 callback) {
        destroy();
        final FrameLayout container = new FrameLayout(activity);
        ad = new Ad(AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId);
        ad.init(activity, container, 1, new AdCallBack() {
            public void a() {
                if (callback != null) callback.onAdClosed();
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
                if (callback != null) callback.onAdLoaded(container);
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
