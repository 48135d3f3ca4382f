/*
 * Wraps one GMBannerAd at a time and reports its lifecycle to a BannerCallback. loadBanner
 * destroys any previous ad, builds a new one, attaches the display listener and starts the load
 * with a load callback. Both listeners read the bannerAd field rather than a captured copy, so
 * they see whichever ad is current when they fire.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class BannerAdHolder {

    public GMBannerAd bannerAd;

    public BannerAdHolder(Activity activity) {}

    /**
     * Can be called when no ad exists; the field is cleared either way.
     */
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;
    }

    private GMBannerAdListener createBannerListener(final Context context, final AdCallbacks.BannerCallback callback) {
        return new GMBannerAdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onAdShow() {
                // The eCPM comes from the current bannerAd field and is passed along with the show
                // event.
                GMAdEcpmInfo bestEcpm = bannerAd.getShowEcpm();
                if (callback != null) {
                    callback.onAdShow(bestEcpm);
                }
            }

            @Override
            public void onAdShowFail(AdError error) {
                if (callback != null) {
                    callback.onError(error.code, error.message);
                }
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onClick();
                }
            }
        };
    }

    private GMBannerAdLoadCallback createLoadCallback(final AdCallbacks.BannerCallback callback) {
        return new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError error) {
                // When no AdError is given, the failure is reported as Integer.MAX_VALUE with
                // message "onNoAD". Otherwise the SDK's code and message pass through unchanged.
                int code = Integer.MAX_VALUE;
                String msg = "onNoAD";
                if (error != null) {
                    code = error.code;
                    msg = error.message;
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onAdLoaded() {
                // bannerAd is null here if destroy ran after the load started. That case and a
                // missing banner view are both reported as Integer.MIN_VALUE with an empty
                // message.
                if (bannerAd == null) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }
                View view = bannerAd.getBannerView();
                if (view == null) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }
                if (callback != null) {
                    callback.onLoaded(view);
                }
            }
        };
    }

    /**
     * destroy runs first so the previous ad is released before the field is overwritten. The slot
     * uses banner size 6, with the given width and height as the image size.
     */
    public void loadBanner(Activity activity, String unitId, int width, int height, int direction, AdCallbacks.BannerCallback callback) {
        destroy();
        bannerAd = new GMBannerAd(activity, unitId);
        bannerAd.setAdBannerListener(createBannerListener(activity, callback));
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder().setBannerSize(6)
                                                                  .setImageAdSize(width, height).build();
        bannerAd.loadAd(adSlotBanner, createLoadCallback(callback));
    }

}
