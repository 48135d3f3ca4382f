package sdk.content.core.internal.feature.ad;

import android.app.Activity;
import android.view.View;

/**
 * A loaded ad of one slot: its view, and the listener for its show, click and error.
 */
public interface AdLoader {

    interface Listener {
        void onError(int code, String msg);

        void onAdShow();

        void onAdClick();
    }

    View getView();

    void bind(Activity activity, Listener listener);

    void destroy();
}
