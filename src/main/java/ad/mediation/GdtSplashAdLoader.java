package ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通开屏广告（SplashRequest）：加载一条自渲染广告，交给调用方保存；展示时铺满给定容器，
 * 5秒倒计时结束或点击跳过后结束。
 */
public class GdtSplashAdLoader {
    /**
     * 倒计时 5 * 1000 ms
     */
    public static final long COUNTDOWN_MS = 5 * 1000;

    public NativeUnifiedAD nativeAd;
    public NativeAdContainer adContainer;
    public AdCallbacks.SplashCallback callback;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param count     请求数量（未使用，只取一条）
     * @param container 广告容器（展示时由 canShow 传入）
     */
    public void load(Activity activity, String appId, String codeId, int count, ViewGroup container,
                     final AdCallbacks.SplashCallback callback) {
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
                if (callback != null) {
                    // The ad data is handed back to canShow by the caller.
                    callback.onSplashAdLoad(1, list.get(0));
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
     * 在容器中展示开屏广告；没有容器或数据不是本平台的广告时返回false
     */
    public boolean canShow(ViewGroup container, Object extra) {
        if (container == null || !(extra instanceof NativeUnifiedADData)) {
            return false;
        }
        NativeUnifiedADData adData = (NativeUnifiedADData) extra;
        final NativeAdContainer splashContainer = new NativeAdContainer(container.getContext());
        adData.bindAdToView(container.getContext(), splashContainer, null, null);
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
        AdOverlay.attach(container, splashContainer, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                adContainer = null;
                if (callback != null) {
                    callback.onAdSkip();
                }
            }
        });
        adContainer = splashContainer;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adContainer != splashContainer) {
                    return;
                }
                AdOverlay.detach(splashContainer);
                adContainer = null;
                if (callback != null) {
                    callback.onAdTimeOver();
                }
            }
        }, COUNTDOWN_MS);
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdOverlay.detach(adContainer);
        adContainer = null;
        nativeAd = null;
        callback = null;
    }
}
