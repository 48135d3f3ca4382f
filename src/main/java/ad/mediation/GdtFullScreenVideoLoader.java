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
 * 广点通全屏视频广告（FullScreenVideoRequest）：加载和展示分离；展示时把广告铺满当前Activity，关闭后不可再次展示。
 */
public class GdtFullScreenVideoLoader {
    public NativeUnifiedAD nativeAd;
    public NativeUnifiedADData adData;
    public NativeAdContainer adContainer;
    public AdCallbacks.FullScreenVideoCallback callback;

    public GdtFullScreenVideoLoader(Activity activity) {
    }

    public void load(Activity activity, String appId, String codeId, final AdCallbacks.FullScreenVideoCallback callback) {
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
                    callback.onReady();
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

    public boolean show(Activity activity) {
        if (!isReady()) {
            return false;
        }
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
                    callback.onAdClicked();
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
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        nativeAd = null;
        callback = null;
    }
}
