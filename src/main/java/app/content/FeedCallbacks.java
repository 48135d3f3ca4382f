package app.content;

import androidx.fragment.app.Fragment;

/**
 * Listener of the video feed loader.
 */
public class FeedCallbacks {

    public interface FeedLoadListener {
        void onFragmentReady(Fragment fragment);

        void onError(int code, String msg);

        void onPageSelected(int position);

        void onPageScrolled(int position);

        /**
         * itemNum: position of the video now shown.
         */
        void onPageChanged(int itemNum);
    }
}
