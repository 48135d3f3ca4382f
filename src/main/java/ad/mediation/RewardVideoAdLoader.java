package ad.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * Kuaishou reward video: one ad held per code id, ready for one hour after load; plays in portrait
 * like KsFullScreenVideoAdHolder.
 */
public class RewardVideoAdLoader {
    public KsRewardVideoAd ad;
    public boolean loaded;
    public long loadTime;

    public RewardVideoAdLoader(Activity activity) {
    }

    private void notifyError(int code, String msg, AdCallbacks.RewardVideoCallback callback) {
        reset();
        if (callback != null) callback.onError(code, msg);
    }

    public void load(Activity activity, String posId, int orientation, String userId, final AdCallbacks.RewardVideoCallback callback) {
        reset();
        ad = null;
        KsScene scene = new KsScene.Builder(Long.valueOf(posId.trim())).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyError(code, msg, callback);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    notifyError(Integer.MIN_VALUE, "no fill", callback);
                    return;
                }
                ad = list.get(0);
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdClicked() {
                        if (callback != null) callback.onClick();
                    }

                    public void onPageDismiss() {
                        reset();
                        if (callback != null) callback.onClosed();
                    }

                    public void onVideoPlayError(int code, int extra) {
                        reset();
                        if (callback != null) callback.onPlaybackError(code, "onVideoPlayError");
                    }

                    public void onVideoPlayEnd() {
                        if (callback != null) callback.onCompleted();
                    }

                    public void onVideoSkipToEnd(long playDuration) {
                        if (callback != null) callback.onAdSkip();
                    }

                    public void onVideoPlayStart() {
                        reset();
                        if (callback != null) callback.onShow(null);
                    }

                    public void onRewardVerify() {
                        if (callback != null) callback.onRewarded(true, "");
                    }
                });
                if (!ad.isAdEnable()) {
                    notifyError(Integer.MIN_VALUE, "no fill", callback);
                    return;
                }
                loaded = true;
                loadTime = System.currentTimeMillis();
                if (callback != null) callback.onLoaded();
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    public boolean isReady() {
        boolean fresh = System.currentTimeMillis() - loadTime <= KsFullScreenVideoAdHolder.AD_VALID_MILLIS;
        return ad != null && loaded && ad.isAdEnable() && fresh;
    }

    public void show(Activity activity) {
        if (!isReady()) return;
        ad.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
    }

    public void reset() {
        loaded = false;
        loadTime = 0L;
    }
}
