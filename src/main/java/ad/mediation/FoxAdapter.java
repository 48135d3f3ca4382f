package ad.mediation;

import android.app.Activity;

/**
 * Fox content-feed items: FeedManager's one ad per load, handed on as AdInfo (platform 3); count
 * is not used.
 */
public class FoxAdapter extends FeedManager {

    public void loadAd(Activity activity, String codeId, int count, AdCallbacks.FeedCallback callback) {
        load(activity, codeId, count, AdCallbacks.asNativeCallback(callback));
    }
}
