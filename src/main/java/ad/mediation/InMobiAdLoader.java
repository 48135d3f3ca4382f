package ad.mediation;

import android.app.Activity;

/**
 * InMobi平台广告加载器
 */
public class InMobiAdLoader {

    /**
     * The activity is not kept; this loader holds no state.
     */
    public InMobiAdLoader(Activity activity) {

    }

    /**
     * 加载原生View类广告，该平台暂不支持，直接回调错误
     *
     * @param activity            当前 <code>Activity</code>
     * @param codeId              广告位ID
     * @param imageAcceptedWidth  图片的宽度
     * @param imageAcceptedHeight 图片的高度
     * @param callback            原生View类广告事件监听器
     */
    public void loadNativeViewAd(final Activity activity, String codeId, float imageAcceptedWidth, float imageAcceptedHeight, final AdCallbacks.NativeViewCallback callback) {
        // Always fails with Integer.MIN_VALUE; nothing is requested from the SDK.
        if (callback != null) {
            callback.onError(Integer.MIN_VALUE, "InMobi平台暂不支持该类型广告");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
    }
}
