package ad.mediation;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通激励视频广告（RewardVideoRequest）：加载和展示分离；展示时把广告铺满当前Activity，
 * 曝光后被关闭即视为播放完成并发放奖励。
 */
public class GdtRewardVideoLoader {
    public NativeUnifiedAD nativeAd;
    public NativeUnifiedADData adData;
    public NativeAdContainer adContainer;
    public AdCallbacks.RewardVideoCallback callback;
    public boolean exposed = false;

    public GdtRewardVideoLoader(Activity activity) {
    }

    /**
     * @param templateId 模板ID（未使用）
     */
    public void load(Activity activity, String appId, String codeId, String templateId, final AdCallbacks.RewardVideoCallback callback) {
        destroy();
        this.callback = callback;
        nativeAd = new NativeUnifiedAD(activity, codeId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }
                adData = list.get(0);
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode = Integer.MAX_VALUE;
                String errorMsg = "onNoAD";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        nativeAd.loadData(1);
    }

    /**
     * 已加载且还未展示过
     */
    public boolean isReady() {
        return adData != null && adContainer == null;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        NativeAdContainer container = new NativeAdContainer(activity);
        adData.bindAdToView(activity, container, null, null);
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                exposed = true;
                if (callback != null) {
                    callback.onShow(null);
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onADError(AdError error) {
                if (callback != null) {
                    callback.onPlaybackError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADStatusChanged() {

            }
        });
        if (AdOverlay.attach(activity, container, new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // Closed after it was seen: played to the end, the reward is granted.
                if (exposed) {
                    callback.onCompleted();
                    callback.onRewarded(true, "");
                }
                callback.onClosed();
            }
        })) {
            adContainer = container;
        }
    }

    public void destroy() {
        AdOverlay.detach(adContainer);
        adContainer = null;
        exposed = false;
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        nativeAd = null;
        callback = null;
    }
}
