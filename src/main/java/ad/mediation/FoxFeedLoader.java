package ad.mediation;

import android.app.Activity;

/**
 * Fox content-feed items: FoxNativeLoader's one ad per load, handed on as AdInfo (platform 3); count
 * is not used.
 */
public class FoxFeedLoader extends FoxNativeLoader {

    public void loadAd(Activity activity, String codeId, int count, AdCallbacks.FeedCallback callback) {
        load(activity, codeId, count, AdCallbacks.asNativeCallback(callback));
    }
}
