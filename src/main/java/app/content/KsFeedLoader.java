package app.content;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/**
 * Loads the horizontal news feed page and reports load, video start and video completion through
 * one listener.
 */
public class KsFeedLoader {

    public void release() {
    }

    public void loadKsHorizontalFeed(Activity activity, String posId, final AdCallbacks.AdLoadListener listener) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager means the SDK was not initialised; it is reported as an error
        // instead of throwing.
        if (loadManager == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "please init ks first");
            }
            return;
        }
        // posId must be a non-null decimal number; otherwise trim or parseLong throws straight out
        // of this method, with no listener callback.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId.trim())).build();
        KsHorizontalFeedPage page = loadManager.loadHorizontalNewsFeedPage(scene);
        // Empty handlers are still registered with the page.
        page.setExternalViewControlListener(new KsContentPage.ExternalViewControlListener() {
            @Override
            public void addView(ViewGroup viewGroup) {

            }

            @Override
            public void removeView(ViewGroup viewGroup) {

            }
        });
        page.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                if (listener != null) {
                    // Passes only the item position; the item itself is not forwarded.
                    listener.onVideoStart(contentItem.position);
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                if (listener != null) {
                    listener.onVideoComplete(contentItem.position);
                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {

            }
        });
        Fragment fragment = page.getFragment();
        // A null fragment is treated as no fill.
        if (fragment == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "no fill");
            }
            return;
        }
        if (listener != null) {
            listener.onLoaded(fragment);
        }
    }
}
