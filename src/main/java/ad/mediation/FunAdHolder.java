/*
 * Manages one interstitial slot from FunAdSdk's factory. load destroys the previous slot, records
 * the slot id and callback, and requests one ad sized to the full screen in dp. An ad is ready
 * only after a completed load within the last 30 minutes and when the factory also reports the
 * slot ready. show attaches an interaction listener that forwards its events to the stored
 * callback, and showing, dismissal, any failure and destroy all clear adLoaded and loadTime
 * together.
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

public class FunAdHolder {

    public boolean adLoaded = false;

    public FunAdFactory factory;
    public String slotId;
    public AdCallbacks.InterstitialCallback callback;
    public long loadTime = 0;
    /**
     * 30 * 60 * 1000 is 1,800,000 ms, so an ad loaded at time T stops being ready after T +
     * 1,800,000.
     */
    public static final long AD_EXPIRE_MS = 30 * 60 * 1000;

    public FunAdHolder(Activity activity) {}

    /**
     * Clears the stored callback first, so a pending delayed success for an earlier non-null
     * callback no longer matches and does nothing. The factory slot is destroyed only if a factory
     * exists.
     */
    public void destroy() {
        reset();
        if (callback != null) {
            callback = null;
        }
        if (factory != null) {
            factory.destroyAd(slotId);
            slotId = "";
        }
        factory = null;
    }

    private FunAdLoadListener createLoadListener(final Activity activity, final AdCallbacks.InterstitialCallback callback) {
        return new FunAdLoadListener() {
            public void a(final String response) {
                // Success is delivered on the main thread after a 100 ms delay, and adLoaded and
                // loadTime are set between onLoaded and onReady; a holder destroyed or loaded
                // again with another callback in the meantime ignores it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != FunAdHolder.this.callback) {
                            return;
                        }
                        if (callback != null) {
                            callback.onLoaded();
                        }
                        adLoaded = true;
                        loadTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                }, 100);
            }

            // b reports failure as Integer.MIN_VALUE with message "onFail", which also clears the
            // loaded state.
            public void b(String response) {
                notifyError(Integer.MIN_VALUE, "onFail", callback);
            }
        };
    }

    private FunAdInteractionListener createInteractionListener(final Activity activity, final AdCallbacks.InterstitialCallback callback) {
        return new FunAdInteractionListener() {
            public void a(final String response) {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            // b and d both clear the loaded state before forwarding, so an ad that was shown or
            // dismissed is no longer ready and needs a new load.
            public void b(String response) {
                reset();
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            public void c(String response) {
                notifyError(Integer.MIN_VALUE, "onShowFail", callback);
            }

            public void d(final String response) {
                reset();
                if (callback != null) {
                    callback.onAdShow(null);
                }
            }

            public void e(String response) {

            }

        };
    }

    /**
     * Every error path goes through here, so the loaded flag and timestamp are cleared before the
     * callback hears of the failure.
     */
    private void notifyError(int code, String message, AdCallbacks.InterstitialCallback callback) {
        reset();
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    private void reset() {
        adLoaded = false;
        loadTime = 0;
    }

    public void load(Activity activity, String slotId, AdCallbacks.InterstitialCallback callback) {
        destroy();
        this.slotId = slotId;
        this.callback = callback;
        factory = FunAdSdk.getAdFactory();
        // Screen width and height are converted from px to dp for the express size, and exactly
        // one ad is requested.
        FunAdSlot fsSlot = new FunAdSlot.Builder().setExpressWidth(ScreenUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity)))
                                                  .setExpressHeight(ScreenUtils.pxToDp(activity, ScreenUtils.getScreenHeight(activity)))
                                                  .setSid(slotId)
                                                  .setAdCount(1).build();
        factory.loadAd(activity, fsSlot, createLoadListener(activity, callback));
    }

    public boolean isReady() {
        // When loadTime is 0, the age equals the current time and exceeds the limit, and adLoaded
        // is also false in that state.
        boolean available = (System.currentTimeMillis() - loadTime) <= AD_EXPIRE_MS;
        return factory != null && adLoaded && factory.isAdReady(slotId) && available;
    }

    public boolean show(Activity activity) {
        if (!isReady()) {
            return false;
        }
        // Uses the stored callback rather than one passed in, so show events go to whichever
        // callback the last load registered. The container argument is null.
        factory.showAd(activity, null, slotId, createInteractionListener(activity, callback));
        return true;
    }

}
