package ad.mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/*
  穿山甲激励视频广告：加载和展示是分离的，视频缓存完成后才可展示
 */
public class TtRewardVideoAdapter {

    public TTRewardVideoAd rewardVideoAd;

    public boolean loaded = false;

    public TtRewardVideoAdapter(Activity activity) {
    }

    public void release() {
        loaded = false;
        rewardVideoAd = null;
    }

    /*
     * 加载激励视频广告
     *
     * @param activity 当前Activity
     * @param codeId 广告ID
     * @param orientation 视频播放横竖屏(0 横屏, 1 竖屏)
     * @param userId 用户ID
     * @param testMode 未使用
     * @param callback 接收回调
     */
    public void loadAd(final Activity activity, String codeId, int orientation, String userId, boolean testMode,
                       final AdCallbacks.RewardVideoCallback callback) {
        // reset state
        release();
        // 转换为穿山甲的方向取值, as RewardVideoAd does for GroMore
        int orientationTT = 1;
        if (orientation == 0) {
            orientationTT = 2;
        } else if (1 != orientation) {
            orientationTT = 0;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setUserID(userId)
                .setOrientation(orientationTT)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                release();
                if (callback != null) callback.onError(code, msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    onError(Integer.MIN_VALUE, "no fill");
                    return;
                }
                rewardVideoAd = ad;
                AdCacheManager.getInstance().logEvent(activity, ad);
                ad.setDownloadListener(NativeExpressAdManager.getDownloadListener(new NativeExpressAdManager()));
                ad.setRewardAdInteractionListener(createInteractionListener(callback));
            }

            @Override
            public void onRewardVideoCached() {
                // 仅有视频缓存成功回调的时候认为准备就绪
                if (loaded || rewardVideoAd == null) {
                    return;
                }
                loaded = true;
                if (callback != null) callback.onLoaded();
            }
        });
    }

    private TTRewardVideoAd.RewardAdInteractionListener createInteractionListener(final AdCallbacks.RewardVideoCallback callback) {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Showing clears readiness so the same ad cannot be shown twice.
                loaded = false;
                if (callback != null) callback.onShow(null);
            }

            @Override
            public void onAdVideoBarClick() {
                if (callback != null) callback.onClick();
            }

            @Override
            public void onAdClose() {
                if (callback != null) callback.onClosed();
            }

            @Override
            public void onVideoComplete() {
                if (callback != null) callback.onCompleted();
            }

            @Override
            public void onVideoError() {
                if (callback != null) callback.onPlaybackError(Integer.MIN_VALUE, "Video Error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (callback != null) callback.onRewarded(rewardVerify, rewardName);
            }

            @Override
            public void onSkippedVideo() {
                if (callback != null) callback.onAdSkip();
            }
        };
    }

    /*
     * 查看激励视频广告是否准备完成
     */
    public boolean isLoaded() {
        return rewardVideoAd != null && loaded;
    }

    /*
     * 展示激励视频广告，未准备好时不展示
     */
    public void show(Activity activity) {
        if (!isLoaded()) {
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
    }
}
