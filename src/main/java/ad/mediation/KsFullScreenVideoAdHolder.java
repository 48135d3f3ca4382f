/*
 * Holds one full-screen video ad and its readiness state. load clears any previous ad and asks
 * KsAdSDK for a new one through a FullScreenLoadListener, which uses the static accessors to store
 * the ad, set loaded and the load time, and report errors. show plays the ad only while isReady
 * holds. The interaction listener clears the loaded state as soon as playback starts or the ad is
 * dismissed, skipped or fails, so each loaded ad can be shown once.
 */
package ad.mediation;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsFullScreenVideoAdHolder {

    /**
     * One hour in milliseconds: 1 * 60 * 60 * 1000 = 3,600,000.
     */
    public static final long AD_VALID_MILLIS = 1 * 60 * 60 * 1000;
    public KsFullScreenVideoAd ad;
    public boolean loaded;
    public long loadTime;

    public KsFullScreenVideoAdHolder(Activity activity) {

        this.loaded = false;
        this.loadTime = 0L;
    }

    /**
     * The static setters and getters let FullScreenLoadListener and DelayedAdCheckTask change
     * holder state; each setter returns the value it stored.
     */
    public static long setLoadTime(KsFullScreenVideoAdHolder holder, long loadTime) {
        holder.loadTime = loadTime;
        return loadTime;
    }

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener createInteractionListener(final AdCallbacks.FullScreenVideoCallback callback) {
        return new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdClicked() {
                if (callback != null) callback.onAdClicked();
            }

            public void onPageDismiss() {

                reset();

                if (callback != null) callback.onAdDismiss();

            }

            public void onSkippedVideo() {

                reset();

                if (callback != null) callback.onAdSkip();

            }

            public void onVideoPlayEnd() {

            }

            public void onVideoPlayError(int code, int extra) {

                reset();
                reportError(KsFullScreenVideoAdHolder.this, code, "onVideoPlayError", callback);

            }

            // Clearing loaded at playback start makes isReady false, so a second show call returns
            // false until a new load completes.
            public void onVideoPlayStart() {

                reset();

                if (callback != null) callback.onAdShow(null);

            }
        };
    }

    public static KsFullScreenVideoAd.FullScreenVideoAdInteractionListener buildInteractionListener(KsFullScreenVideoAdHolder holder, AdCallbacks.FullScreenVideoCallback callback) {
        return holder.createInteractionListener(callback);
    }

    public static KsFullScreenVideoAd getAd(KsFullScreenVideoAdHolder holder) {
        return holder.ad;
    }

    public static KsFullScreenVideoAd setAd(KsFullScreenVideoAdHolder holder, KsFullScreenVideoAd ad) {
        holder.ad = ad;
        return ad;
    }

    private KsLoadManager.FullScreenVideoAdListener createLoadListener(Activity activity, final AdCallbacks.FullScreenVideoCallback callback) {

        return new FullScreenLoadListener(this, callback);
    }

    private void handleError(int code, String msg, AdCallbacks.FullScreenVideoCallback callback) {

        reset();

        if (callback != null) callback.onError(code, msg);

    }

    public static void reportError(KsFullScreenVideoAdHolder holder, int code, String msg, AdCallbacks.FullScreenVideoCallback callback) {

        holder.handleError(code, msg, callback);

    }

    public static boolean setLoaded(KsFullScreenVideoAdHolder holder, boolean loaded) {
        holder.loaded = loaded;
        return loaded;
    }

    public static void resetHolder(KsFullScreenVideoAdHolder holder) {
        holder.reset();
    }

    /**
     * Only the readiness flags are cleared; the ad object stays until release.
     */
    private void reset() {

        this.loaded = false;
        this.loadTime = 0L;

    }

    /**
     * A load time of 0, as after reset, counts as stale because its difference from now is far
     * above AD_VALID_MILLIS. Likewise, an ad loaded at t and checked at t + 3,600,001 ms fails the
     * freshness test.
     */
    public boolean isReady() {
        boolean fresh = System.currentTimeMillis() - this.loadTime <= AD_VALID_MILLIS;

        return this.ad != null && this.loaded && this.ad.isAdEnable() && fresh;
    }

    public void release() {

        this.reset();

        this.ad = null;

    }

    /**
     * posId must be a decimal number after trimming, or Long.valueOf throws NumberFormatException.
     * Releasing first keeps isReady false until the new request succeeds.
     */
    public void load(Activity activity, String posId, AdCallbacks.FullScreenVideoCallback callback) {

        this.release();
        KsScene scene = new KsScene.Builder(Long.valueOf(posId.trim())).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, this.createLoadListener(activity, callback));

    }

    /**
     * Shows in portrait only, and returns false without showing when the ad is missing, disabled,
     * already started or older than an hour.
     */
    public boolean show(Activity activity) {

        if (!this.isReady()) return false;

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        this.ad.showFullScreenVideoAd(activity, config);

        return true;
    }
}
