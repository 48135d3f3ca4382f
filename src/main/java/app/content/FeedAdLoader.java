package app.content;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/**
 * Loads the KS video content page for a video pos id and reports its pages.
 */
public class FeedAdLoader {

    public void load(Activity activity, String videoPosId, final FeedCallbacks.FeedLoadListener listener) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            listener.onError(Integer.MIN_VALUE, "please init ks first");
            listener.onFragmentReady(null);
            return;
        }
        KsContentPage page = loadManager.loadContentPage(new KsScene.Builder(Long.parseLong(videoPosId.trim())).build());
        page.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem item) {
                listener.onPageSelected(item.position);
                listener.onPageChanged(item.position);
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem item) {
                listener.onPageScrolled(item.position);
            }
        });
        listener.onFragmentReady(page.getFragment());
    }
}
