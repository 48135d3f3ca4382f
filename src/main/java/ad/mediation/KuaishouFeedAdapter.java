package ad.mediation;

import android.app.Activity;

/**
 * Loads one Kuaishou feed (template) ad and hands its view back as a native view, as
 * ExpressAdLoader2 does for the banner view.
 */
public class KuaishouFeedAdapter extends ExpressAdLoader2 {

    public KuaishouFeedAdapter(Activity activity) {
        super(activity);
    }

    public void loadFeedAd2(final Activity activity, String codeId, float width, float height, final AdCallbacks.DrawCallback2 callback) {
        load(activity, codeId, width, height, 1, AdCallbacks.asAdCallback(callback));
    }
}
