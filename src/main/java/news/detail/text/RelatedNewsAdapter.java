package news.detail.text;

import android.view.View;

import sdk.content.core.internal.feature.ad.AdConfig;

/**
 * The related-news strip's link back to its page.
 */
public class RelatedNewsAdapter {

    public interface Listener {
        NewsDetailParams newsParams();

        AdConfig adConfig();

        long groupId();

        void onItemRemoved(View itemView, int position);

        void onJump();
    }
}
