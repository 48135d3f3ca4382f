/*
 * Declares the callback interfaces that ad components report through, one nested interface per ad
 * format or event stream. Every interface other than AdErrorListener extends it, so any listener
 * must also handle onError(int, String) alongside its own events. The outer class has no state or
 * methods and only groups the interfaces.
 */
package ad.element;

import android.view.View;

import ad.data.NativeAdData;
import ad.model.AdInfo;

import java.util.List;

/**
 * 广告事件回调
 */
public class AdCallbacks {

    /**
     *  SDK错误
     */
    public interface AdErrorListener {
        /**
         * AdManager calls this with Integer.MIN_VALUE for failures it finds itself, such as a
         * disabled switch, an empty config, no fill or a finished activity. It passes the
         * network's own result code through when no cached config exists.
         */
        void onError(int errorCode, String msg);
    }

    /**
     * 信息流广告回调
     */
    public interface AdListListener extends AdErrorListener {
        /**
         * AdManager delivers at most one NativeAdData per slot index here, in slot order. The list
         * can be shorter than the slot list, or empty, when platforms return too few ads.
         */
        void onAdsLoaded(List<NativeAdData> adList);
    }

    /**
     * 批量加载回调
     */
    public interface AdBatchListener extends AdErrorListener {
        /**
         * The AdInfo here is ad.model.AdInfo from the explicit import, which takes precedence over
         * the same-package ad.element.AdInfo.
         */
        void onBatchLoaded(List<AdInfo> data);

        void onFinish();
    }

    public interface NativeAdListener extends AdErrorListener {

        void onViewsRegistered(List<View> clickableViews);

        void onViewAttached(View view);

        /**
         * 广告点击回调
         */
        void onClick(View view);
    }

    public interface ClickableAdListener extends AdErrorListener {

        void onClickViewAttached(View view);

        void onClickClose();

        void onAdShow();

        void onClick();
    }

    public interface BannerAdListener extends AdErrorListener {
        void onViewShown(View view);

        /**
         * 点击广告
         */
        void onClick();

        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 关闭
         */
        void onBannerClose();
    }

    /**
     * 激励视频广告
     */
    public interface RewardAdListener extends AdErrorListener {
        void onRewardLoaded();

        /**
         * 加载完成
         */
        void onLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdDismiss();

        void onAdSkip();
    }

    /**
     * 开屏广告
     */
    public interface SplashAdListener extends AdErrorListener {
        void onSplashLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismiss();

        void onSplashClose();
    }

    public interface TimeoutAdListener extends AdErrorListener {
        void onTimeout();

        void onAdShow();

        void onAdTimeOver();

        void onAdClicked();

        void onAdSkip();

        void onAdClosedByUser();
    }

    /**
     * 全屏视频广告
     */
    public interface FullScreenAdListener extends AdErrorListener {
        /**
         * 加载完成
         */
        void onLoaded();

        /**
         * 广告展示
         */
        void onShow();

        void onAdClose();

        /**
         * 点击
         */
        void onClick();

        /**
         * Declared apart from the inherited onError with the same parameters, so render failures
         * arrive through their own callback and an implementation must handle both.
         */
        void onRenderFail(int errorCode, String msg);

        void onAdFinish();

        /**
         * 跳过播放
         */
        void onAdSkip();

        void onVerify(boolean isShow, String reason);
    }

    public interface WeatherAdListener extends AdErrorListener {
        void onDownloadStart();

        void onDownloadPause();

        void onDownloadFinish();

        void onInstallStart();

        void onInstallFinish();

        void onOpenApp();

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoError();

        void onVideoResume();

        void onVideoMute();
    }
}
