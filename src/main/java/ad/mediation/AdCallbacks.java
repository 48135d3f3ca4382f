package ad.mediation;

import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;

import ad.data.NativeAdContent;
import ad.data.NativeAdData;
import ad.model.AdInfo;

/**
 * Callbacks of the nine ad slots, one interface per slot; every one carries onError(code, msg).
 */
public class AdCallbacks {

    /**
     * The native-view slot's callback seen as the banner-view slot's: both report one view and its
     * show, click and close, under other names, so one loader serves both slots.
     */
    public static BannerCallback asBannerCallback(final NativeViewCallback callback) {
        return callback == null ? null : new BannerCallback() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onLoaded(View view) {
                callback.onAdLoaded(view);
            }

            @Override
            public void onAdShow(GMAdEcpmInfo info) {
                callback.onAdShow(info);
            }

            @Override
            public void onClick() {
                callback.onClick();
            }

            @Override
            public void onClosed() {
                callback.onAdClosed();
            }
        };
    }

    /**
     * The native-data callback seen as the content feed's: each loaded NativeAdData is handed on as
     * a feed item (AdInfo, interaction type 3), so one loader serves both slots.
     */
    public static NativeCallback asNativeCallback(final FeedCallback callback) {
        return new NativeCallback() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onLoaded(List<NativeAdData> list) {
                ArrayList<AdInfo> items = new ArrayList<>();
                for (NativeAdData data : list) {
                    NativeAdContent content = data.getContent();
                    AdInfo item = new AdInfo();
                    item.setCodeId(data.getAdId());
                    item.setAdType(data.getAdType());
                    item.setImageMode(data.getStyle());
                    item.setContent(content.getTitle(), content.getDescription(), data.getSource(), content.getIconUrl(),
                            content.getImageList(), data.getButtonText(), data.getMediaView(), 3, content.getNativeAd());
                    items.add(item);
                }
                if (callback != null) {
                    callback.onLoaded(items);
                }
            }
        };
    }

    public interface ErrorCallback {
        void onError(int code, String msg);
    }

    /**
     * BannerRequest: banner view.
     */
    public interface BannerCallback extends ErrorCallback {
        void onLoaded(View view);

        void onAdShow(GMAdEcpmInfo info);

        void onClick();

        void onClosed();
    }

    /**
     * DrawRequest: draw-video views.
     */
    public interface DrawCallback extends ErrorCallback {
        void onLoaded(List<View> views);

        void onShow(View view);

        void onClick(View view);
    }

    /**
     * NativeRequest: native data list.
     */
    public interface NativeCallback extends ErrorCallback {
        void onLoaded(List<NativeAdData> list);
    }

    /**
     * FeedRequest: content-feed items.
     */
    public interface FeedCallback extends ErrorCallback {
        void onLoaded(List<AdInfo> list);
    }

    /**
     * FullScreenVideoRequest: full-screen video.
     */
    public interface FullScreenVideoCallback extends ErrorCallback {
        void onLoaded();

        void onReady();

        void onAdShow(GMAdEcpmInfo info);

        void onAdClicked();

        void onAdDismiss();

        void onAdSkip();
    }

    /**
     * InterstitialRequest: interstitial.
     */
    public interface InterstitialCallback extends FullScreenVideoCallback {
        void onToggle(boolean enable);
    }

    /**
     * NativeViewRequest: native view.
     */
    public interface NativeViewCallback extends ErrorCallback {
        void onAdLoaded(View view);

        void onAdShow(GMAdEcpmInfo info);

        void onAdClosed();

        void onClick();
    }

    /**
     * RewardVideoRequest: reward video.
     */
    public interface RewardVideoCallback extends ErrorCallback {
        void onLoaded();

        void onShow(GMAdEcpmInfo info);

        void onClick();

        void onClosed();

        void onCompleted();

        void onPlaybackError(int code, String msg);

        void onRewarded(boolean verify, String name);

        void onAdSkip();
    }

    /**
     * SplashRequest: splash. adData is kept by the caller and handed back to the show.
     */
    public interface SplashCallback extends ErrorCallback {
        void onSplashAdLoad(int platform, Object adData);

        void onAdShow(GMAdEcpmInfo info);

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();

        void onTimeout();
    }

    public interface CloseCallback {
        void onClose();
    }

    public interface ElementListener {
        void onAdShow();

        void onClick();

        void onClose();

        void onError(int code, String msg);
    }
}
