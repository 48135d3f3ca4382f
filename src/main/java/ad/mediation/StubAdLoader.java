/*
 * Placeholder loader: it reports nothing as ready or loaded, and answers reportUnsupported with an
 * Integer.MIN_VALUE error carrying a fixed message.
 */
package ad.mediation;

import android.app.Activity;

public class StubAdLoader {
    public StubAdLoader(Activity activity) {
    }

    public void release() {
    }

    public boolean isReady(Activity activity) {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void reportUnsupported(Activity activity, String codeId, AdCallbacks.FullScreenVideoCallback callback) {
        if (callback != null) {
            callback.onError(Integer.MIN_VALUE, "艾睿普斯平台暂不支持该类型广告");
        }
    }
}
