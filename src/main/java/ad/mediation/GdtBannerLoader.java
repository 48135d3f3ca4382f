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
 * 广点通Banner类广告（BannerRequest）：加载一条自渲染广告，绑定到NativeAdContainer后以View交给调用方。
 */
public class GdtBannerLoader {
    public NativeUnifiedAD nativeAd;
    public NativeUnifiedADData adData;

    public GdtBannerLoader(Activity activity) {
    }

    /**
     * @param width  期望宽度（未使用）
     * @param height 期望高度（未使用）
     * @param count  请求数量（未使用，只取一条）
     */
    public void load(final Activity activity, String appId, String codeId, int width, float height, int count,
                     final AdCallbacks.BannerCallback callback) {
        destroy();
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
                NativeAdContainer container = new NativeAdContainer(activity);
                adData.bindAdToView(activity, container, null, null);
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        if (callback != null) {
                            callback.onAdShow(null);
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
                            callback.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
                if (callback != null) {
                    callback.onLoaded(container);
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

    public void destroy() {
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        nativeAd = null;
    }
}
