package ad.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.List;

/**
 * 百度激励视频广告（RewardVideoRequest）：加载和展示分离；展示时把广告铺满当前Activity，
 * 曝光后被关闭即视为播放完成并发放奖励。
 */
public class BaiduRewardVideoLoader {
    public BaiduNativeManager manager;
    public NativeResponse response;
    public FrameLayout adContainer;
    public AdCallbacks.RewardVideoCallback callback;
    public boolean exposed = false;

    public BaiduRewardVideoLoader(Activity activity) {
    }

    /**
     * @param count    请求数量（未使用，只取一条）
     * @param keywords 作为请求的附加参数传给SDK
     */
    public void load(Activity activity, String codeId, int count, String keywords, final AdCallbacks.RewardVideoCallback callback) {
        destroy();
        this.callback = callback;
        manager = new BaiduNativeManager(activity, codeId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                                                                   .addExtra("keywords", keywords)
                                                                   .build();
        manager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String msg) {
                if (callback != null) {
                    callback.onError(Integer.MIN_VALUE, msg);
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }
                response = list.get(0);
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (callback != null) {
                    callback.onError(Integer.MIN_VALUE, msg);
                }
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * 已加载且还未展示过
     */
    public boolean isReady() {
        return response != null && adContainer == null;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        response.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onADExposed() {
                exposed = true;
                if (callback != null) {
                    callback.onShow(null);
                }
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdUnionClick() {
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
        response = null;
        manager = null;
        callback = null;
    }
}
