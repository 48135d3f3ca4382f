package news.core.listener;

import app.model.FeedItem;

/**
 * What the host is told about a like or favor: the item and its category.
 */
public class NewsActionInfo {

    public final FeedItem feed;
    public final String category;

    public NewsActionInfo(FeedItem feed, String category) {
        this.feed = feed;
        this.category = category;
    }
}
