package dp.request;

import org.json.JSONObject;

import app.feed.video.sdk.common.model.VideoInfo;
import app.model.FeedItem;
import dp.response.FeedResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads the feed stream, sends item actions, and reads one feed item from its JSON.
 */
public class FeedItemParser {

    public static void load(ResultCallback<FeedResponse> callback, FeedRequest request) {
        StreamClient.get(ApiUrls.getStreamUrl(), request.toParams(), callback, FeedResponse::new);
    }

    public static void sendAction(ResultCallback<FeedResponse> callback, FeedRequest request) {
        StreamClient.post(ApiUrls.getItemActionUrl(), request.toActionJson(), callback, FeedResponse::new);
    }

    public static FeedItem parse(JSONObject json) {
        FeedItem item = new FeedItem();
        item.setGroupId(json.optLong("group_id"));
        item.setItemId(json.optLong("item_id"));
        item.setGroupSource(json.optInt("group_source"));
        item.setVideoId(json.optString("video_id", null));
        JSONObject videoModel = json.optJSONObject("video_model");
        if (videoModel != null) {
            item.setVideoInfo(new VideoInfo(videoModel));
        }
        item.setStreamData(json.optJSONObject("stream_data"));
        item.setTitle(json.optString("title", null));
        item.setSource(json.optString("source", null));
        item.setArticleUrl(json.optString("article_url", null));
        item.setShareUrl(json.optString("share_url", null));
        item.setLiked(json.optBoolean("user_digg"));
        item.setFavored(json.optBoolean("user_repin"));
        item.setCoverUrl(json.optString("cover_url", null));
        item.setAd(json.optBoolean("is_ad"));
        return item;
    }
}
