package news.detail.text;

import android.text.TextUtils;

import java.util.Map;

import app.model.FeedItem;
import app.event.EventBuilder;

/**
 * The detail page's log events (enter, read percent, stay time). Each is sent at most once, and
 * answers whether it was sent, which is when the host's listener is told too.
 */
public class NewsDetailLog {

    private final String category;
    private final FeedItem feed;
    private final boolean related;
    private final long fromGroupId;
    private final Map<String, Object> extras;
    private final String scene;
    private boolean enterSent;
    private boolean readSent;
    private boolean exitSent;

    public NewsDetailLog(String category, FeedItem feed, boolean related, long fromGroupId, Map<String, Object> extras, String scene) {
        if (TextUtils.isEmpty(category) || feed == null) {
            throw new IllegalArgumentException("category or feed is empty");
        }
        this.category = category;
        this.feed = feed;
        this.related = related;
        this.fromGroupId = fromGroupId;
        this.extras = extras;
        this.scene = scene;
    }

    /**
     * click_related when opened from a related strip, click_headline from the main feed, and
     * click_category from any other channel.
     */
    public String enterFrom() {
        if (related) {
            return "click_related";
        }
        return "__all__".equals(category) ? "click_headline" : "click_category";
    }

    private EventBuilder event(String name) {
        EventBuilder builder = EventBuilder.create(category, name, scene)
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom());
        if (related) {
            builder.putLong("from_gid", fromGroupId);
        }
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                builder.put(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    public boolean logEnter() {
        if (enterSent) {
            return false;
        }
        enterSent = true;
        event("go_detail").send();
        return true;
    }

    public boolean logReadPercent(int percent) {
        if (readSent) {
            return false;
        }
        readSent = true;
        event("read_pct").putInt("percent", percent).send();
        return true;
    }

    public boolean logExit(long readMs) {
        if (exitSent) {
            return false;
        }
        exitSent = true;
        event("stay_page").putLong("stay_time", readMs).send();
        return true;
    }

    public boolean canNotifyFavor() {
        return enterSent;
    }

    public boolean canNotifyLike() {
        return enterSent;
    }
}
