// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main looper: a scene with a positive posId is filled with adNum ads built from
 * the scene, any other gets onError.
 */
public class KsLoadManager {
    public static final int ERROR_NO_AD = 40003;

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRequestResult(int adNumber);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Fill {
        void deliver(KsScene scene);

        void fail(int code, String msg);
    }

    private static void answer(final KsScene scene, final Fill fill) {
        KsAdSDK.post(new Runnable() {
            public void run() {
                if (scene == null || scene.posId <= 0) {
                    fill.fail(ERROR_NO_AD, "no ad for posId");
                } else {
                    fill.deliver(scene);
                }
            }
        });
    }

    private static int count(KsScene scene) {
        return scene.adNum > 0 ? scene.adNum : 1;
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        answer(scene, new Fill() {
            public void deliver(KsScene s) {
                listener.onRequestResult(1);
                List<KsFullScreenVideoAd> list = new ArrayList<>();
                list.add(new KsFullScreenVideoAd(s.posId));
                listener.onFullScreenVideoAdLoad(list);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        answer(scene, new Fill() {
            public void deliver(KsScene s) {
                listener.onRequestResult(1);
                List<KsRewardVideoAd> list = new ArrayList<>();
                list.add(new KsRewardVideoAd(s.posId));
                listener.onRewardVideoAdLoad(list);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        answer(scene, new Fill() {
            public void deliver(KsScene s) {
                List<KsNativeAd> list = new ArrayList<>();
                for (int i = 0; i < count(s); i++) list.add(new KsNativeAd(s.posId, i));
                listener.onNativeAdLoad(list);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        answer(scene, new Fill() {
            public void deliver(KsScene s) {
                List<KsDrawAd> list = new ArrayList<>();
                for (int i = 0; i < count(s); i++) list.add(new KsDrawAd(s.posId));
                listener.onDrawAdLoad(list);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadConfigFeed(KsScene scene, final FeedAdListener listener) {
        answer(scene, new Fill() {
            public void deliver(KsScene s) {
                List<KsFeedAd> list = new ArrayList<>();
                for (int i = 0; i < count(s); i++) list.add(new KsFeedAd(s.posId));
                listener.onFeedAdLoad(list);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, new Fill() {
            public void deliver(KsScene s) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(s.posId));
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /** Built at once; its fragment is null (no fill) unless the pos id is positive. */
    public KsHorizontalFeedPage loadHorizontalNewsFeedPage(KsScene scene) {
        return new KsContentPageImpl(scene);
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPageImpl(scene);
    }
}
