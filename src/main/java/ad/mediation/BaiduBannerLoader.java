package ad.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.List;

/**
 * 百度Banner类广告（BannerRequest）：加载一条信息流广告，注册到一个容器后以View交给调用方。
 */
public class BaiduBannerLoader {
    public BaiduNativeManager manager;

    public BaiduBannerLoader(Activity activity) {
    }

    /**
     * @param width  期望宽度（未使用）
     * @param height 期望高度（未使用）
     * @param count  请求数量（未使用，只取一条）
     */
    public void load(final Activity activity, String codeId, float width, float height, int count,
                     final AdCallbacks.BannerCallback callback) {
        load(activity, codeId, new RequestParameters.Builder().build(), callback);
    }

    /**
     * Loads one feed ad with the given request parameters and hands it over registered to a container.
     */
    void load(final Activity activity, String codeId, RequestParameters requestParameters,
              final AdCallbacks.BannerCallback callback) {
        manager = new BaiduNativeManager(activity, codeId);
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
                FrameLayout container = new FrameLayout(activity);
                list.get(0).registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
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
                if (callback != null) {
                    callback.onLoaded(container);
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
     * Only drops the reference; no SDK release call is made.
     */
    public void destroy() {
        manager = null;
    }
}
