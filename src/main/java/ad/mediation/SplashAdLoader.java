/*
 * Loads and shows one splash ad through the SplashAd SDK class and translates its listener events
 * into SplashCallback calls. load discards any previous ad and resets the click flag, show
 * attaches the loaded ad to a container, and destroy releases it. The listener and the loader
 * share the clicked flag, which decides how a dismissal is reported.
 */
package ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

public class SplashAdLoader {
    public SplashAd splashAd;
    /**
     * Set by a click; cleared by load and by a failure when a callback is present; read when the
     * ad is dismissed.
     */
    public boolean clicked = false;

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    public void load(Activity activity, boolean displayDownloadInfo,
                      String codeId,
                      final int timeout,
                      final AdCallbacks.SplashCallback adCallback) {
        // Loading again destroys the earlier ad first, so at most one SplashAd is held at a time.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        clicked = false;
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // All extras are sent as strings. use_dialog_frame is always the opposite of
        // displayDownloadInfo: passing true sends "true" and "false".
        builder.addExtra("timeout", String.valueOf(timeout));
        builder.addExtra("displayDownloadInfo", String.valueOf(displayDownloadInfo));
        builder.addExtra("use_dialog_frame", String.valueOf(!displayDownloadInfo));
        splashAd = new SplashAd(activity, codeId, builder.build(), buildInteractionListener(adCallback));
        splashAd.load();
    }

    private SplashInteractionListener buildInteractionListener(final AdCallbacks.SplashCallback adCallback) {
        return new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                if (adCallback != null) {
                    // Load success is reported with the fixed value 2 and a null extra object.
                    adCallback.onSplashAdLoad(2, null);
                }
            }

            @Override
            public void onAdPresent() {
                if (adCallback != null) {
                    adCallback.onAdShow(null);
                }
            }

            @Override
            public void onAdDismissed() {
                if (adCallback == null) {
                    return;
                }
                // A dismissal after a click is reported as onAdTimeOver; without a click it is
                // reported as onAdSkip.
                if (isClicked()) {
                    adCallback.onAdTimeOver();
                } else {
                    adCallback.onAdSkip();
                }
            }

            @Override
            public void onAdClick() {
                // The flag is set before the callback runs, so it is already true if the callback
                // triggers a dismissal.
                setClicked(true);
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {}

            @Override
            public void onAdFailed(String err) {
                if (adCallback != null) {
                    // The click flag is cleared only when a callback exists. The SDK's error text
                    // is then passed on with Integer.MIN_VALUE.
                    setClicked(false);
                    adCallback.onError(Integer.MIN_VALUE, err);
                }
            }

            @Override
            public void onAdCacheSuccess() {}

            @Override
            public void onAdCacheFailed() {}
        };
    }

    public boolean show(ViewGroup container, Object param) {
        // Returns false when nothing was loaded or after destroy. True only means show was called
        // on the held ad.
        if (splashAd == null) {
            return false;
        }
        splashAd.show(container);
        return true;
    }

    private boolean isClicked() {
        return clicked;
    }

    private boolean setClicked(boolean clicked) {
        return this.clicked = clicked;
    }
}
