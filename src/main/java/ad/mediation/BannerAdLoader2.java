package ad.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * Kuaishou interstitial: one full-screen video ad held per code id, ready for one hour after load,
 * like FullScreenVideoAdHolder2.
 */
public class BannerAdLoader2 {
    public KsFullScreenVideoAd ad;
    public boolean loaded;
    public long loadTime;

    public BannerAdLoader2(Activity activity) {
    }

    private void reset() {
        loaded = false;
        loadTime = 0L;
    }

    private void notifyError(int code, String msg, AdCallbacks.BannerErrorCallback callback) {
        reset();
        if (callback != null) callback.onError(code, msg);
    }

    public void load(Activity activity, String posId, final AdCallbacks.BannerErrorCallback callback) {
        release();
        KsScene scene = new KsScene.Builder(Long.valueOf(posId.trim())).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyError(code, msg, callback);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    notifyError(Integer.MIN_VALUE, "no fill", callback);
                    return;
                }
                ad = list.get(0);
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                        notifyError(code, "onVideoPlayError", callback);
                    }

                    public void onVideoPlayStart() {
                        reset();
                        if (callback != null) callback.onAdShow(null);
                    }
                });
                if (callback != null) callback.onLoaded();
                if (ad.isAdEnable()) {
                    loaded = true;
                    loadTime = System.currentTimeMillis();
                    if (callback != null) callback.onReady();
                } else {
                    notifyError(Integer.MIN_VALUE, "no fill", callback);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    public boolean isReady() {
        boolean fresh = System.currentTimeMillis() - loadTime <= FullScreenVideoAdHolder2.AD_VALID_MILLIS;
        return ad != null && loaded && ad.isAdEnable() && fresh;
    }

    public boolean show(Activity activity) {
        if (!isReady()) return false;
        ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
        return true;
    }

    public void release() {
        reset();
        ad = null;
    }
}
