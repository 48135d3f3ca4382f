package ad.mediation;

import android.app.Activity;

/**
 * Fox native view: loaded and rendered as the banner view is, reported through the native-view
 * callback.
 */
public class FoxNativeViewLoader extends FoxBannerLoader {

    public FoxNativeViewLoader(Activity activity) {
        super(activity);
    }

    public void load(Activity activity, String codeId, float width, float height, final AdCallbacks.NativeViewCallback callback) {
        load(activity, codeId, width, height, 1, AdCallbacks.asBannerCallback(callback));
    }
}
