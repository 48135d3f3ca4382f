package news.core.action;

/**
 * Tells the item-action endpoint that an article was favored or unfavored.
 */
public class FavorReport {

    private long groupId;
    private boolean favored;

    public FavorReport groupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public FavorReport favored(boolean favored) {
        this.favored = favored;
        return this;
    }

    public void send() {
        LikeReport.sendAction(groupId, favored ? "repin" : "cancel_repin", "FavorReport", "favor");
    }
}
