/*
 * Load listener for one full-screen video request, bound to the KsFullScreenVideoAdHolder that
 * started it and to the caller's callback. A non-empty result stores an ad in the holder, attaches
 * the holder's interaction listener and reports onLoaded. Readiness then follows either at once or
 * after one delayed check by DelayedAdCheckTask. Errors and empty results go through the holder's
 * reportError, which resets its state before notifying.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {


    public final KsFullScreenVideoAdHolder holder;
    public final AdCallbacks.FullScreenVideoCallback callback;

    public FullScreenLoadListener(KsFullScreenVideoAdHolder holder, AdCallbacks.FullScreenVideoCallback callback) {

        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {

        KsFullScreenVideoAdHolder.reportError(holder,code, msg, callback);

    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {

        if (adList == null || adList.isEmpty()) {

            KsFullScreenVideoAdHolder.reportError(holder,Integer.MIN_VALUE, "no fill", callback);

            return;

        }

        // Only the first ad of the list is kept; a null first entry is treated as no fill below.
        KsFullScreenVideoAdHolder.setAd(holder, adList.get(0));

        if (KsFullScreenVideoAdHolder.getAd(holder) == null) {

            KsFullScreenVideoAdHolder.reportError(holder,Integer.MIN_VALUE, "no fill", callback);

            return;

        }

        KsFullScreenVideoAdHolder.getAd(holder).setFullScreenVideoAdInteractionListener(KsFullScreenVideoAdHolder.buildInteractionListener(holder, callback));

        if (callback != null) {

            callback.onLoaded();

        }

        // onLoaded always precedes onReady. If the ad is not yet enabled, one recheck runs 1000 ms
        // later on the main thread, and there is no further retry.
        if (KsFullScreenVideoAdHolder.getAd(holder).isAdEnable()) {

            KsFullScreenVideoAdHolder.setLoaded(holder, true);

            KsFullScreenVideoAdHolder.setLoadTime(holder, System.currentTimeMillis());

            if (callback != null) {

                callback.onReady();

            }

        } else {

            (new Handler(Looper.getMainLooper())).postDelayed(new DelayedAdCheckTask(this), 1000L);

        }

    }

    @Override
    public void onRequestResult(int adNumber) {
    }

}
