package ad.mediation;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲平台Banner模板广告加载器，每次加载前释放上一条广告
 */
public class NativeExpressAdLoader {

    public TTNativeExpressAd expressAd;

    public NativeExpressAdLoader(Activity activity) {
    }

    public void release() {
        if (expressAd != null) {
            expressAd.destroy();
        }
        expressAd = null;
    }

    /**
     * 加载Banner模板广告
     *
     * @param activity Activity
     * @param codeId   广告位ID
     * @param width    期望模板广告view的宽(dp)
     * @param height   期望模板广告view的高(dp)
     * @param count    未使用，Banner只展示一条
     * @param testMode 未使用
     * @param callback 回调
     */
    public void loadNativeExpressAd(final Activity activity, String codeId, float width, float height, int count,
                                    boolean testMode, final AdCallbacks.BannerCallback callback) {
        load(activity, codeId, width, height, true, callback);
    }

    /**
     * 加载一条模板广告：bannerSlot 为 true 时用SDK的Banner模板接口，否则用原生模板接口
     */
    void load(final Activity activity, String codeId, float width, float height, boolean bannerSlot,
              final AdCallbacks.BannerCallback callback) {
        release();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                    return;
                }
                expressAd = ads.get(0);
                AdCacheManager.getInstance().logEvent(activity, expressAd);
                expressAd.setDownloadListener(NativeExpressAdManager.getDownloadListener(new NativeExpressAdManager()));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) callback.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) callback.onAdShow(null);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (callback != null) callback.onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is handed over once rendered; the caller puts it in its container.
                        if (callback != null) callback.onLoaded(view);
                    }
                });
                // 关闭按钮选择不感兴趣后移除广告view并回调关闭
                DislikeHelper.bindTtExpressDislike(activity, expressAd, new AdCallbacks.CloseCallback() {
                    @Override
                    public void onClose() {
                        if (callback != null) callback.onClosed();
                    }
                });
                expressAd.render();
            }
        };
        if (bannerSlot) {
            ttAdNative.loadBannerExpressAd(adSlot, listener);
        } else {
            ttAdNative.loadNativeExpressAd(adSlot, listener);
        }
    }
}
