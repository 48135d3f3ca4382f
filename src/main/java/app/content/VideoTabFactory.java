package app.content;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import api.response.ResultListener;
import app.feed.ui.DrawFeedFragment;

/**
 * Builds the video screen, loads the KS news feed and preloads the video config.
 */
public class VideoTabFactory {

    public KsFeedLoader ksFeedLoader = new KsFeedLoader();

    /**
     * Nothing to set up: the video config is fetched per unit id (initVideo or the screen itself).
     */
    public void init(Context context) {
    }

    public Fragment getVideoFragment(String videoUnitId) {
        return DrawFeedFragment.newInstance(videoUnitId);
    }

    public void loadKsFeed(Activity activity, String posId, AdCallbacks.AdListenerBase listener) {
        ksFeedLoader.loadKsHorizontalFeed(activity, posId,
                listener instanceof AdCallbacks.AdLoadListener ? (AdCallbacks.AdLoadListener) listener : null);
    }

    /**
     * Fetches the video config and stores it as DrawFeedFragment does, so the video screen opens
     * with cached content.
     */
    public void initVideo(final Context context, final String unitId) {
        ConfigManager.getInstance().getVideoApi().fetchFeed(context, unitId, new ResultListener<VideoAdConfig>() {
            @Override
            public void onResult(int code, String msg, VideoAdConfig videoAdConfig) {
                if (code == 0 && videoAdConfig != null) {
                    VideoConfigStore store = StoreProvider.getInstance(context).getVideoStore();
                    store.markVideoPreloaded(unitId);
                    store.setVideoPlatform(unitId, videoAdConfig.getPlatform());
                    store.setVideoPosId(unitId, videoAdConfig.getVideoId());
                    store.setFullscreenAdUnitId(unitId, videoAdConfig.getInterstitialUnitId());
                    store.setFullscreenAdInterval(unitId, videoAdConfig.getInterstitialAdInterval());
                }
            }
        });
    }
}
