package ad.mediation;

import android.app.Activity;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

/**
 * Fox reward video: a full-screen ad held per code id with the same 30-minute readiness window as
 * FoxFullScreenVideoLoader; one load serves one show.
 */
public class FoxRewardVideoLoader {
    public Ad ad;
    public boolean loaded = false;
    public long loadTime = 0;

    public FoxRewardVideoLoader(Activity activity) {
    }

    private void resetState() {
        loaded = false;
        loadTime = 0;
    }

    public void load(Activity activity, String codeId, int count, String userId, final AdCallbacks.RewardVideoCallback callback) {
        destroy();
        ad = new Ad(AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId);
        ad.init(activity, null, 2, new AdCallBack() {
            public void a() {
                if (callback != null) callback.onClosed();
            }

            public void b() {
                resetState();
                if (callback != null) callback.onShow(null);
            }

            public void c() {
                resetState();
                if (callback != null) callback.onError(Integer.MIN_VALUE, "onFailedToReceiveAd");
            }

            public void d() {
                if (callback != null) callback.onClick();
            }

            public void e() {
            }

            public void f() {
                loaded = true;
                loadTime = System.currentTimeMillis();
                if (callback != null) callback.onLoaded();
            }

            public void g() {
                if (callback != null) {
                    callback.onCompleted();
                    callback.onRewarded(true, "");
                }
            }

            public void h() {
            }
        });
        ad.loadAd(activity, true);
    }

    public boolean isReady() {
        boolean timeout = (System.currentTimeMillis() - loadTime) > FoxFullScreenVideoLoader.CACHE_EXPIRE_MS;
        return ad != null && loaded && !timeout;
    }

    public void show(Activity activity) {
        if (isReady()) {
            ad.show();
        }
    }

    public void destroy() {
        resetState();
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
    }
}
