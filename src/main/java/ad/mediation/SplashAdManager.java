/*
 * Loads and shows one GMSplashAd and translates its listener events into
 * AdCallbacks.SplashCallback calls. load destroys any previous ad, builds a slot with the given
 * timeout and the screen size, and starts loading. The load callback reports success, failure or
 * timeout, and show attaches the ad to a container afterwards. The splash listener maps dismiss to
 * onAdTimeOver and passes the show-time eCPM info with onAdShow.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import common.util.ScreenUtils;

public class SplashAdManager {

    /**
     * Only one ad is held; load and destroy replace or clear it, and the listeners read this field
     * rather than a captured copy.
     */
    public GMSplashAd splashAd;

    public static GMSplashAd getSplashAd(SplashAdManager manager) {
        return manager.splashAd;
    }

    /**
     * With no ad held, this only leaves the field null, so it can be called before any load.
     */
    public void destroy() {

        if (splashAd != null) {

            splashAd.destroy();

        }

        splashAd = null;

    }

    private GMSplashAdListener createSplashListener(final AdCallbacks.SplashCallback callback) {

        return new GMSplashAdListener() {

            public void onAdClicked() {

                if (callback != null) {

                    callback.onAdClicked();

                }

            }

            public void onAdDismiss() {

                if (callback != null) {

                    callback.onAdTimeOver();

                }

            }

            public void onAdShow() {

                GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();

                if (callback != null) {

                    callback.onAdShow(showEcpm);

                }
            }

            public void onAdShowFail(AdError adError) {

                if (callback != null) {
                    callback.onError(adError.code, adError.message);
                }

            }

            public void onAdSkip() {

                if (callback != null) {

                    callback.onAdSkip();

                }

            }
        };
    }

    private GMSplashAdLoadCallback createLoadCallback(Context context, final AdCallbacks.SplashCallback callback) {

        return new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {

                if (callback != null) {

                    callback.onTimeout();
                }

            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {

                // A missing AdError is reported as Integer.MAX_VALUE with "onNoAD", distinct from
                // the Integer.MIN_VALUE used when the ad was cleared before success.
                int code = adError != null ? adError.code : Integer.MAX_VALUE;
                String message = adError != null ? adError.message : "onNoAD";

                if (callback != null) {

                    callback.onError(code, message);

                }

            }

            @Override
            public void onSplashAdLoadSuccess() {

                // splashAd is null here if destroy ran before this callback; that case is reported
                // as an error with an empty message.
                if (splashAd == null) {

                    if (callback != null) {

                        callback.onError(Integer.MIN_VALUE, "");

                    }

                    return;

                }

                if (callback != null) {

                    // Success is reported as onSplashAdLoad(7, null).
                    callback.onSplashAdLoad(7, null);

                }

            }
        };
    }

    /**
     * timeout is passed to setTimeOut unchanged. splashContainer is not used during loading; the
     * container is given later to show.
     */
    public void load(Activity activity, String unitId, int timeout, ViewGroup splashContainer, AdCallbacks.SplashCallback callback) {

        destroy();

        splashAd = new GMSplashAd(activity, unitId);
        splashAd.setAdSplashListener(createSplashListener(callback));

        // the second setImageAdSize call replaces the 1080x1920 default with the screen size
        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash
                .Builder()
                .setImageAdSize(1080, 1920)
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0f)
                .setTimeOut(timeout)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setImageAdSize(ScreenUtils.getScreenWidth(activity),
                        ScreenUtils.getScreenHeight(activity))
                .build();

        splashAd.loadAd(gmAdSlotSplash, createLoadCallback(activity, callback));
    }

    /**
     * Returns false without showing when there is no container or no ad.
     */
    public boolean show(ViewGroup container, Object extra) {

        if (container != null && splashAd != null) {

            splashAd.showAd(container);
            return true;

        } else {
            return false;
        }
    }
}
