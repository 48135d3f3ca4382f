/*
 * Draw-ad loading that never loads: loadAd ignores its other arguments and only reports an error
 * with Integer.MIN_VALUE to a non-null callback, and destroy does nothing.
 */
package ad.mediation;

import android.app.Activity;

/**
 * <pre>
 * desc   : 空实现 : 百青藤 平台.
 * </pre>
 */
public class BaiQingTengAdStub {

    public void loadAd(Activity activity,
                       String slotId,
                       int amount,
                       int width, int height,
                       AdCallbacks.DrawCallback callback) {
        if (callback != null) {
            callback.onError(Integer.MIN_VALUE,
                    "百青藤平台暂不支持该类型广告");
        }
    }

    public void destroy() {

    }
}
