package app.content;

/**
 * One row of the content list: a Baidu CPU entry (CpuDataHolder) or a feed-ad slot (FeedAdItem).
 */
public class FeedItem {

    public enum ItemType {
        BD_NEWS, FEED_AD
    }

    public int itemType;
    public int viewType;
    public String unitId;
    public long itemId;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * The unit id is what click reports carry.
     */
    public String getReportId() {
        return unitId;
    }

    public long getItemId() {
        return itemId;
    }
}
