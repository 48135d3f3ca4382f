/*
 * Holds one full-screen ad slot loaded through the FunAdSdk ad factory, plus its callback and load
 * time. loadAd destroys any earlier slot and asks for one ad sized to the screen in dp; the load
 * listener then marks the ad loaded on the main thread. showAd only proceeds when isAdReady holds.
 * It then shows the slot with an interaction listener whose dismiss, show and show-failure events
 * clear the loaded state.
 */
package ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fun.ad.sdk.FunAdFactory;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;

import common.util.ScreenUtils;

public class FunFullScreenAdHolder {
    public String slotId;
    public FunAdFactory adFactory;
    public AdCallbacks.FullScreenVideoCallback callback;
    public boolean adLoaded = false;
    public long loadTime = 0L;
    /**
     * 1,800,000 ms, measured from when the delayed success runnable sets loadTime rather than from
     * the load listener's own callback.
     */
    public static final long AD_EXPIRE_MILLIS = 30 * 60 * 1000L;

    public FunFullScreenAdHolder(Activity activity) {
    }

    private void clearState() {
        adLoaded = false;
        loadTime = 0L;
    }

    private void notifyError(int code, String message, AdCallbacks.FullScreenVideoCallback callback) {
        clearState();
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    private FunAdLoadListener createLoadListener(final Activity activity, final AdCallbacks.FullScreenVideoCallback callback) {
        return new FunAdLoadListener() {
            public void a(final String placementId) {
                // Success is delivered on the main thread after 100 ms; onLoaded fires before
                // adLoaded is set, so isAdReady() still returns false inside onLoaded and only
                // becomes true by onReady.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onLoaded();
                                }
                                adLoaded = true;
                                loadTime = System.currentTimeMillis();
                                if (callback != null) {
                                    callback.onReady();
                                }
                            }
                        }, 100L);
            }

            // b on the load listener clears any loaded state before reporting, so a failed load
            // leaves isAdReady false.
            public void b(String placementId) {
                notifyError(Integer.MIN_VALUE,
                        "onFail",
                        callback
                );
            }
        };
    }

    private FunAdInteractionListener createInteractionListener(final Activity activity, final AdCallbacks.FullScreenVideoCallback callback) {
        return new FunAdInteractionListener() {
            public void a(String placementId) {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            public void b(String placementId) {
                clearState();
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            public void c(String placementId) {
                notifyError(Integer.MIN_VALUE,
                        "onShowFail",
                        callback
                );
            }

            // d clears the loaded state before onAdShow, so showAd on the same holder returns
            // false until the next load.
            public void d(String placementId) {
                clearState();
                if (callback != null) {
                    callback.onAdShow(null);
                }
            }

            public void e(String placementId) {

            }
        };
    }

    /**
     * Releases the SDK's ad for the current slot before slotId is reset to the empty string;
     * slotId is reset only when a factory existed.
     */
    public void destroy() {
        clearState();
        if (callback != null) {
            callback = null;
        }
        if (adFactory != null) {
            adFactory.destroyAd(slotId);
            slotId = "";
        }
        adFactory = null;
    }

    public void loadAd(final Activity activity, String placementId, AdCallbacks.FullScreenVideoCallback callback) {
        // destroy runs first, so a reload drops the previous slot's ad and callback before the new
        // ones are stored.
        destroy();
        slotId = placementId;
        this.callback = callback;
        adFactory = FunAdSdk.getAdFactory();
        // Width and height are the screen size in pixels converted to dp, and the slot asks for a
        // single ad.
        FunAdSlot adSlot = new FunAdSlot.Builder()
                .setExpressWidth(ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity)))
                .setExpressHeight(ScreenUtils.px2dp(activity, ScreenUtils.getScreenHeight(activity)))
                .setSid(placementId)
                .setAdCount(1)
                .build();
        adFactory.loadAd(activity, adSlot, createLoadListener(activity, callback));
    }

    public boolean showAd(final Activity activity) {
        if (!isAdReady()) {
            return false;
        }
        // The interaction listener is built with the stored callback, which is the one given to
        // the latest loadAd.
        adFactory.showAd(activity, null, slotId, createInteractionListener(activity, callback));
        return true;
    }

    public boolean isAdReady() {
        boolean isNotExpired = System.currentTimeMillis() - loadTime <= AD_EXPIRE_MILLIS;
        // All four must hold: a factory, the local loaded flag, the SDK's own readiness for
        // slotId, and a load within AD_EXPIRE_MILLIS. The factory is checked first, so isAdReady
        // is never called on null.
        return adFactory != null && adLoaded && adFactory.isAdReady(slotId) && isNotExpired;
    }
}
