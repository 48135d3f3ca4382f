package sdk.content.core.internal.feature.model;

/**
 * One video of a content list.
 */
public class FeedItem {

    private final long groupId;
    private final String title;
    private final String coverUrl;
    private final boolean ad;

    public FeedItem(long groupId, String title, String coverUrl, boolean ad) {
        this.groupId = groupId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.ad = ad;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isAd() {
        return ad;
    }
}
