package ad.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.List;

/**
 * 百度全屏视频广告（FullScreenVideoRequest）：加载和展示分离；展示时把广告铺满当前Activity，关闭后不可再次展示。
 */
public class FullScreenAdLoader {
    public BaiduNativeManager manager;
    public NativeResponse response;
    public FrameLayout adContainer;
    public AdCallbacks.FullScreenVideoCallback callback;

    public FullScreenAdLoader(Activity activity) {
    }

    public void load(Activity activity, String codeId, final AdCallbacks.FullScreenVideoCallback callback) {
        destroy();
        this.callback = callback;
        manager = new BaiduNativeManager(activity, codeId);
        RequestParameters requestParameters = new RequestParameters.Builder().build();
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
                    callback.onReady();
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

    public boolean show(Activity activity) {
        if (!isReady()) {
            return false;
        }
        FrameLayout container = new FrameLayout(activity);
        response.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onADExposed() {
                if (callback != null) {
                    callback.onAdShow(null);
                }
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdUnionClick() {
            }
        });
        if (!AdOverlay.attach(activity, container, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }
        })) {
            return false;
        }
        adContainer = container;
        return true;
    }

    public void destroy() {
        AdOverlay.detach(adContainer);
        adContainer = null;
        response = null;
        manager = null;
        callback = null;
    }
}
