package app.content;

import androidx.fragment.app.Fragment;

/**
 * Listeners of the content loaders (KS feed page, news preload).
 */
public class AdCallbacks {

    public interface AdListenerBase {
        void onError(int code, String msg);
    }

    public interface AdLoadListener extends AdListenerBase {
        void onLoaded(Fragment fragment);

        void onVideoStart(int position);

        void onVideoComplete(int position);
    }

    /**
     * Told once per unit id when its news config has been fetched (code 0) or has failed.
     */
    public interface PreloadListener {
        void onPreloaded(String unitId, int code, String msg);
    }
}
