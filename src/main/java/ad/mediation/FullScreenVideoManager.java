package ad.mediation;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 穿山甲插屏广告：与FullScreenVideoAdHolder相同的全屏视频加载与展示，结果转给插屏回调
 */
public class FullScreenVideoManager {

    public FullScreenVideoAdHolder holder;

    public FullScreenVideoManager(Activity activity) {
        holder = new FullScreenVideoAdHolder(activity);
    }

    public void load(Activity activity, String codeId, boolean testMode, final AdCallbacks.BannerErrorCallback callback) {
        holder.load(activity, codeId, testMode, new AdCallbacks.InterstitialCallback() {
            @Override
            public void onLoaded() {
                if (callback != null) callback.onLoaded();
            }

            @Override
            public void onReady() {
                if (callback != null) callback.onReady();
            }

            @Override
            public void onAdShow(GMAdEcpmInfo info) {
                if (callback != null) callback.onAdShow(info);
            }

            @Override
            public void onAdClicked() {
                if (callback != null) callback.onAdClicked();
            }

            @Override
            public void onAdDismiss() {
                if (callback != null) callback.onAdDismiss();
            }

            @Override
            public void onAdSkip() {
                if (callback != null) callback.onAdSkip();
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

    public boolean show(Activity activity) {
        return holder.show(activity);
    }

    public boolean isReady() {
        return holder.isReady();
    }

    public void release() {
        holder.destroy();
    }
}
