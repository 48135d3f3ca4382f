package sdk.content.core.internal.feature.event;

import sdk.content.core.internal.feature.bus.Event;
import app.model.FeedItem;

/**
 * Posted by the draw player when its current item changes.
 */
public class ItemSelectEvent extends Event {

    private final FeedItem feedItem;

    public ItemSelectEvent(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }
}
