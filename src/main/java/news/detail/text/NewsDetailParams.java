package news.detail.text;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.util.Map;

import app.model.FeedItem;
import dp.stream.StreamApi;

/**
 * What the detail page is opened with: the item and its category, whether it was opened from a
 * related strip (and from which item), the host's params and extra log fields.
 */
public class NewsDetailParams {

    public String category;
    public FeedItem feed;
    public boolean related;
    public long fromGroupId;
    public DPWidgetNewsParams params;
    public Map<String, Object> extra;

    public Map<String, Object> extras() {
        return extra;
    }

    public String scene() {
        return params == null ? null : params.mScene;
    }

    public String newsUrl() {
        return feed == null ? null : feed.getArticleUrl();
    }

    public String commentUrl() {
        return feed == null ? null : StreamApi.buildCommentUrl(category, feed.getItemId());
    }

    public String title() {
        return feed == null ? null : feed.getTitle();
    }

    public String source() {
        return feed == null ? null : feed.getSource();
    }
}
