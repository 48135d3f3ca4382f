package ad.mediation;

import android.app.Activity;

/**
 * Loads one Kuaishou feed (template) ad and hands its view back as a native view, as
 * KsExpressAdLoader does for the banner view.
 */
public class KsNativeViewLoader extends KsExpressAdLoader {

    public KsNativeViewLoader(Activity activity) {
        super(activity);
    }

    public void loadNativeView(final Activity activity, String codeId, float width, float height, final AdCallbacks.NativeViewCallback callback) {
        load(activity, codeId, width, height, 1, AdCallbacks.asBannerCallback(callback));
    }
}
