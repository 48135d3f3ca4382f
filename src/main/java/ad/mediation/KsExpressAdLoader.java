package ad.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import common.util.ScreenUtils;

import java.util.List;

/**
 * Loads one Kuaishou feed (template) ad and hands its view back as a banner view.
 */
public class KsExpressAdLoader {
    public KsFeedAd ad;

    public KsExpressAdLoader(Activity activity) {
    }

    public void load(final Activity activity, String codeId, float width, float height, int count, final AdCallbacks.BannerCallback callback) {
        destroy();
        KsScene scene = new KsScene.Builder(Long.valueOf(codeId.trim())).adNum(1).build();
        // width/height arrive in dp
        scene.setWidth(ScreenUtils.dpToPx(activity, width));
        scene.setHeight(ScreenUtils.dpToPx(activity, height));
        KsAdSDK.getLoadManager().loadConfigFeed(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                    return;
                }
                ad = list.get(0);
                ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (callback != null) callback.onClick();
                    }

                    @Override
                    public void onAdShow() {
                        if (callback != null) callback.onAdShow(null);
                    }

                    @Override
                    public void onDislikeClicked() {
                        if (callback != null) callback.onClosed();
                    }
                });
                View view = ad.getFeedView(activity);
                if (callback != null) {
                    callback.onLoaded(view);
                }
            }
        });
    }

    public void destroy() {
        ad = null;
    }
}
