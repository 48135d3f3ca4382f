package ad.mediation;

import android.app.Activity;

/**
 * 穿山甲平台原生模板广告加载器，每次加载前释放上一条广告；与 NativeExpressAdLoader 同一加载，经SDK的原生模板接口
 */
public class TtNativeViewLoader extends NativeExpressAdLoader {

    public TtNativeViewLoader(Activity activity) {
        super(activity);
    }

    public void destroy() {
        release();
    }

    /**
     * 加载原生模板广告
     *
     * @param activity Activity
     * @param codeId   广告位ID
     * @param width    期望模板广告view的宽(dp)
     * @param height   期望模板广告view的高(dp)
     * @param testMode 未使用
     * @param callback 回调
     */
    public void loadNativeViewAd(final Activity activity, String codeId, float width, float height,
                                 boolean testMode, final AdCallbacks.NativeViewCallback callback) {
        load(activity, codeId, width, height, false, AdCallbacks.asBannerCallback(callback));
    }
}
