package ad.mediation;

import android.app.Activity;

/**
 * 穿山甲插屏广告：与FullScreenVideoAdHolder相同的全屏视频加载与展示，结果转给插屏回调
 */
public class TtInterstitialLoader {

    public FullScreenVideoAdHolder holder;

    public TtInterstitialLoader(Activity activity) {
        holder = new FullScreenVideoAdHolder(activity);
    }

    public void load(Activity activity, String codeId, boolean testMode, final AdCallbacks.InterstitialCallback callback) {
        // The interstitial callback is a FullScreenVideoCallback too; the holder checks it for null.
        holder.load(activity, codeId, testMode, callback);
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
