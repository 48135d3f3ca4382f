package ad.mediation;

import android.app.Activity;

/**
 * 广点通原生View类广告（NativeViewRequest）：与Banner类广告同一套加载和绑定，回调是 NativeViewCallback。
 */
public class GdtNativeViewLoader extends GdtBannerLoader {

    public GdtNativeViewLoader(Activity activity) {
        super(activity);
    }

    public void load(final Activity activity, String appId, String codeId, float width, float height,
                     final AdCallbacks.NativeViewCallback callback) {
        load(activity, appId, codeId, (int) width, height, 1, AdCallbacks.asBannerCallback(callback));
    }
}
