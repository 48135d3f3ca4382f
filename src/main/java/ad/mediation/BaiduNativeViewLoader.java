package ad.mediation;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RequestParameters;

/**
 * 百度原生View类广告（NativeViewRequest）：加载一条信息流广告，注册到一个容器后以View交给调用方。
 * 与 BaiduBannerLoader 同一加载，只是下载确认策略不同。
 */
public class BaiduNativeViewLoader extends BaiduBannerLoader {

    public BaiduNativeViewLoader(Activity activity) {
        super(activity);
    }

    /**
     * @param useBrowser 同 BaiduFeedLoader：为true时下载确认策略用3，否则用2
     * @param width      期望宽度（未使用）
     * @param height     期望高度（未使用）
     */
    public void load(final Activity activity, String codeId, boolean useBrowser, float width, float height,
                     final AdCallbacks.NativeViewCallback callback) {
        RequestParameters requestParameters = new RequestParameters.Builder()
                                                                   .downloadAppConfirmPolicy(useBrowser ? 3 : 2)
                                                                   .build();
        load(activity, codeId, requestParameters, AdCallbacks.asBannerCallback(callback));
    }
}
