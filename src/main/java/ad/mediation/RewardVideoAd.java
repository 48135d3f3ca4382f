/*
 * Wraps one GroMore rewarded-video ad. load builds a new GMRewardAd and request slot, and show
 * plays the ad once it is ready. The loaded flag is set only by the cached callback, and isReady
 * also asks the SDK. Load-phase results go to the callback passed to load, while playback events
 * go to the listener field, which reset clears. Calling load again drops the previous ad and
 * listener.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

/*
  广告数据加载后会缓冲部分素材，加载和展示是分离的
 */
public class RewardVideoAd {

    /**
     * Set only in onRewardVideoCached; reset and every load clear it.
     */
    public boolean loaded = false;
    public GMRewardAd rewardAd;
    /**
     * Receives show, click, close, playback and reward events; while it is null those events are
     * dropped.
     */
    public AdCallbacks.RewardVideoCallback listener;

    /**
     * The activity is not kept; the ad itself is created in load.
     */
    public RewardVideoAd(Activity context) {
    }

    public void reset() {
        // Only references are cleared; the previous GMRewardAd is not destroyed here.
        this.loaded = false;
        this.listener = null;
        this.rewardAd = null;
    }

    /*
     * 加载激励视频广告
     *
     * @param context 当前Activity
     * @param codeId 广告ID
     * @param orientation 视频播放横竖屏
     * @param userId 自定义数据中传给各平台的用户ID
     * @param callback 接收回调
     */
    public void load(Activity context, String codeId, int orientation, String userId, AdCallbacks.RewardVideoCallback callback) {

        // Reset first, so a ready state or listener from an earlier load cannot carry over into
        // this one.
        reset();
        listener = callback;

        rewardAd = new GMRewardAd(context, codeId);
        // 转换为GroMore的方向取值
        int orientationGM = 1;
        // Maps the caller's orientation to the GroMore value: 0 gives 2, 1 gives 1, and anything
        // else, for example 5 or -1, gives 0.
        if (orientation == 0) {
            orientationGM = 2;
        } else if(1 != orientation) {
            orientationGM = 0;
        }
        // The same user id goes into the custom data under three network keys and into setUserID.
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", userId);
        customData.put("gdt", userId);
        customData.put("ks", userId);
        //激励视频广告请求参数AdSlot
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(userId)//用户id
                .setCustomData(customData)
                .setOrientation(orientationGM)//期望视频的播放方向
                .build();

        // The playback listener is attached after loadAd is issued; when events arrive it reads
        // the listener field, not the callback argument.
        rewardAd.loadAd(adSlot, createLoadCallback( context, callback));
        rewardAd.setRewardAdListener(createAdListener());
    }


    /*
     * 展示激励视频广告
     *
     * @param activity 当前Activity
     *
     * @return 未准备好时返回false
     */
    public boolean show(Activity activity) {
        // Returns false without touching the SDK when the ad is not ready, so calling show before
        // the cached callback does nothing.
        if(!isReady())
            return false;

        rewardAd.showRewardAd(activity);//展示激励视频广告
        return true;
    }


    /*
     * 查看激励视频广告是否准备完成
     *
     * 只有在缓存完成回调之后才可能返回true
     */
    public boolean isReady() {
        // All three must hold: an ad object exists, the cached callback has run since the last
        // reset, and the SDK reports ready.
        return rewardAd != null && loaded && rewardAd.isReady();
    }

    /*
        加载回调：缓存完成后标记已加载并通知调用方
    */
    private GMRewardedAdLoadCallback createLoadCallback(Context context, AdCallbacks.RewardVideoCallback callback) {
        return new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoCached() {

                // The flag is set before the caller is notified, so a callback that calls show
                // immediately sees loaded as true.
                loaded = true;
                if ( callback != null )
                    callback.onLoaded();

            }

            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // With a null error the caller still gets an answer, with Integer.MAX_VALUE and
                // "onNoAD".
                int code = Integer.MAX_VALUE;
                String msg = "onNoAD";
                if( adError != null ) {
                    code = adError.code;
                    msg = adError.message;
                }
                dispatchError(RewardVideoAd.this, code, msg, callback);
            }
        };
    }

    private void notifyError(int code, String msg, AdCallbacks.RewardVideoCallback callback){
        if( callback != null )
            callback.onError(code, msg);
    }
    /*
        激励视频广告回调支持
     */
    private GMRewardedAdListener createAdListener() {

        return new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                // The eCPM of the shown ad is read at show time and passed along with onShow.
                GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();

                if( listener != null )
                    listener.onShow(showEcpm);
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {

                if( listener != null )
                    listener.onError(error.code, error.message);
            }

            @Override
            public void onRewardClick() {

                if( listener != null )
                    listener.onClick();
            }

            @Override
            public void onRewardedAdClosed() {
                if( listener != null )
                    listener.onClosed();
            }

            @Override
            public void onVideoComplete() {

                if( listener != null )
                    listener.onCompleted();
            }

            @Override
            public void onVideoError() {

                // Playback errors carry no SDK code, so a fixed Integer.MIN_VALUE is reported.
                if( listener != null )
                    listener.onPlaybackError(Integer.MIN_VALUE, "Video Error");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {

                // A null reward item is dropped without notifying the listener.
                if (rewardItem == null) {
                    return;
                }

                // The SDK's rewardVerify() result is forwarded as the verified flag, together with
                // the reward name.
                if( listener != null )
                    listener.onRewarded(rewardItem.rewardVerify(), rewardItem.getRewardName());
            }

            @Override
            public void onSkippedVideo() {

                if( listener != null )
                    listener.onAdSkip();
            }
        };
    }

    /**
     * Static accessors expose the ad, the loaded flag and the listener of a given instance.
     */
    static public GMRewardAd getRewardAd(RewardVideoAd instance){
        return instance.rewardAd;
    }

    /**
     * Used by the load-fail callback to route errors through notifyError, which skips a null
     * callback.
     */
    static public void dispatchError(RewardVideoAd instance, int code, String msg, AdCallbacks.RewardVideoCallback callback) {
        instance.notifyError(code, msg, callback);
    }

    static public boolean setLoaded(RewardVideoAd instance, boolean value) {
        instance.loaded = value; return value;
    }

    static public AdCallbacks.RewardVideoCallback getListener(RewardVideoAd instance) {
        return instance.listener;
    }

}
