/*
 * Loads KsAdSDK draw video ads for one code id and hands the resulting views to a DrawCallback.
 * The request count is capped at 3, and the width and height are converted from dp to pixels
 * before the KsScene is built. Each returned ad gets an interaction listener that reports clicks
 * and impressions with the view made for that ad.
 */
package ad.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class KsDrawAdLoader {

    /**
     * 加载Draw视频广告
     *
     * @param activity 当前 <code>Activity</code>
     * @param codeId   广告位ID
     * @param count    请求广告个数。注意：<p>单次请求支持最大数量为3个，超过3个按照3个处理。</p>
     * @param width    视频宽度
     * @param height   视频高度
     * @param callback 广告事件回调
     */
    public void loadDrawAd(final Activity activity, String codeId, int count, int width, int height, final AdCallbacks.DrawCallback callback) {

        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (count > 3) {
            count = 3;
        }
        // The code id must be numeric after trimming: " 12345 " becomes 12345, while a non-numeric
        // id throws NumberFormatException before any request is made and a null id throws
        // NullPointerException.
        KsScene ksScene = new KsScene.Builder(Long.valueOf(codeId.trim())) // 此为快手联盟后台的代码位id
                .adNum(count) // 请求广告的数量
                .build();
        // Width and height are converted with ScreenUtils.dpToPx against this activity before
        // being set on the scene.
        ksScene.setWidth(ScreenUtils.dpToPx(activity, width));
        ksScene.setHeight(ScreenUtils.dpToPx(activity, height));

        ksLoadManager.loadDrawAd(ksScene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
                if (ksDrawAds == null || ksDrawAds.isEmpty()) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                    return;
                }
                List<View> adViews = new ArrayList<>();
                for (KsDrawAd ksDrawAd : ksDrawAds) {
                    // Null ads are skipped; an ad whose getDrawView returns null still gets its
                    // listener but adds no view, so the list can end up shorter than the ads
                    // returned, or even empty.
                    if (ksDrawAd == null) {
                        continue;
                    }
                    final View drawView = ksDrawAd.getDrawView(activity);
                    if (drawView != null) {
                        adViews.add(drawView);
                    }
                    // The listener captures this ad's drawView, so click and show events report
                    // the view built for the same ad, which may be null.
                    ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (callback != null) {
                                callback.onClick(drawView);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (callback != null) {
                                callback.onShow(drawView);
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        @Override
                        public void onVideoPlayPause() {

                        }

                        @Override
                        public void onVideoPlayResume() {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayError() {

                        }
                    });
                }
                // onLoaded is called even when every view was null and the list is empty.
                if (callback != null) {
                    callback.onLoaded(adViews);
                }
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
    }
}
