package app.content;

import com.fentalix.inland.sdk.adclub.feed.BaseIAdClubFeed;

/**
 * A feed-ad slot; its view is set once the ad arrives.
 */
public class FeedAdItem extends FeedItem {

    public BaseIAdClubFeed feed;

    public BaseIAdClubFeed getFeed() {
        return feed;
    }

    public void setAdInfo(BaseIAdClubFeed feed) {
        this.feed = feed;
    }
}
