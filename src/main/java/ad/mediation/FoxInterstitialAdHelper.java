/*
 * Keeps one FoxTbScreen interstitial and tracks whether it has loaded and when. loadAd destroys
 * any previous screen, parses the placement id and starts a load with a listener that bridges the
 * screen's events to the InterstitialCallback. In that listener, g marks the ad loaded and
 * timestamps it, while a, c, e and f clear that state. isAdReady needs a screen, the loaded flag
 * and a load no older than AD_EXPIRE_MILLIS.
 */
package ad.mediation;

import android.app.Activity;

import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxTbScreen;

/**
 * Fox interstitial wrapper with the same 30-minute readiness window as FunFullScreenAdHolder.
 */
public class FoxInterstitialAdHelper {
    public FoxTbScreen screen;
    public int placementId;
    public boolean adLoaded = false;
    public long loadTime = 0L;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. The check in isAdReady uses <=, so an ad loaded exactly that
     * long ago still counts.
     */
    public static final long AD_EXPIRE_MILLIS = 30 * 60 * 1000L;

    public FoxInterstitialAdHelper(Activity activity) {
    }

    private void clearState() {
        adLoaded = false;
        loadTime = 0L;
    }

    private void notifyError(int code, String message, AdCallbacks.InterstitialCallback callback) {
        clearState();
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    private FoxListener createListener(final AdCallbacks.InterstitialCallback callback) {
        return new FoxListener() {
            public void a(String placementId) {
                clearState();
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            public void f() {
                // 广告加载失败
                notifyError(Integer.MIN_VALUE,
                        "onLoadFailed",
                        callback
                );
            }

            // onLoaded fires before adLoaded is set, so isAdReady is still false inside onLoaded
            // and becomes true by onReady.
            public void g() {
                // 广告加载成功
                if (callback != null) {
                    callback.onLoaded();
                }
                adLoaded = true;
                loadTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onReady();
                }
            }

            public void e() {
                // 没有广告
                notifyError(Integer.MIN_VALUE,
                        "onFailedToReceiveAd",
                        callback
                );
            }

            public void d() {
            }

            public void b() {
                // 广告被点击
                if (callback != null) {
                    callback.onAdClicked();
                }
            }


            // c clears the loaded state before onAdShow, so an ad that has been shown no longer
            // reports ready.
            public void c() {
                // 广告展示
                clearState();
                if (callback != null) {
                    callback.onAdShow(null);
                }
            }
        };
    }

    public void destroy() {
        clearState();
        if (screen != null) {
            screen.destroy();
            screen = null;
        }
    }

    public void loadAd(Activity activity, String placementId, AdCallbacks.InterstitialCallback callback) {
        // Releases the old screen and clears the ready state first, so a failed parse below leaves
        // the helper empty rather than ready.
        destroy();
        // Integer.valueOf throws NumberFormatException for a non-numeric id, before any new screen
        // is created.
        this.placementId = Integer.valueOf(placementId);
        screen = new FoxTbScreen(activity);
        screen.setAdListener(createListener(callback));
        screen.loadAd(this.placementId);
    }

    public boolean showAd(final Activity activity) {
        if (!isAdReady()) {
            return false;
        }
        screen.loadAd(placementId);
        return true;
    }

    public boolean isAdReady() {
        boolean isNotExpired = System.currentTimeMillis() - loadTime <= AD_EXPIRE_MILLIS;
        return screen != null && adLoaded && isNotExpired;
    }
}
