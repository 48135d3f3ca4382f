/*
 * Routes each stream-service call to a request class. Feed-type loads go through FeedItemParser
 * with a FeedRequest, and the other calls go to their request class's static send method. Results
 * come back only through the ResultCallback passed in. The one exception is buildCommentUrl, which
 * only formats a URL from the ApiUrls template.
 */
package dp.stream;

import dp.request.RelatedRequest;
import dp.request.CategoryPageRequest;
import dp.request.FeedItemParser;
import dp.request.FeedRequest;
import dp.request.ItemDetailRequest;
import dp.request.ItemIdsRequest;
import dp.request.SettingsRequest;
import dp.request.TopicsRequest;
import dp.request.VideoDetailRequest;
import dp.response.DetailResponse;
import dp.response.FeedResponse;
import dp.response.ItemIdsResponse;
import dp.response.RelatedResponse;
import dp.response.SettingsResponse;
import dp.response.TopicsResponse;
import dp.response.VideoDetailResponse;
import dp.util.CategoryEncoder;

import java.util.Locale;

public final class StreamApi {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StreamApi instance;

    private StreamApi() {
    }

    public static StreamApi getInstance() {
        if (instance == null) {
            synchronized (StreamApi.class) {
                if (instance == null) {
                    instance = new StreamApi();
                }
            }
        }
        return instance;
    }

    public void loadSettings(ResultCallback<SettingsResponse> callback) {
        SettingsRequest.send(callback);
    }

    public void loadFeed(ResultCallback<FeedResponse> callback, FeedRequest request) {
        // loadFeed, loadStream and loadRecommend behave identically: each passes
        // FeedRequest.copyOf(request) to FeedItemParser.load.
        FeedItemParser.load(callback, FeedRequest.copyOf(request));
    }

    public void loadWithRequest(ResultCallback<FeedResponse> callback, FeedRequest request) {
        // Unlike the other feed loaders, this passes the caller's own FeedRequest object rather
        // than the result of FeedRequest.copyOf.
        FeedItemParser.load(callback, request);
    }

    public void loadStream(ResultCallback<FeedResponse> callback, FeedRequest request) {
        FeedItemParser.load(callback, FeedRequest.copyOf(request));
    }

    public void loadSingleCardStream(ResultCallback<FeedResponse> callback, FeedRequest request) {
        // Same as loadStream, except that setScene("video_single_card") is chained onto the
        // request before it is handed on.
        FeedItemParser.load(callback, FeedRequest.copyOf(request).setScene("video_single_card"));
    }

    public void loadRecommend(ResultCallback<FeedResponse> callback, FeedRequest request) {
        FeedItemParser.load(callback, FeedRequest.copyOf(request));
    }

    public void loadHotsoonDetail(ResultCallback<FeedResponse> callback) {
        // Takes no request from the caller; it builds a new one for a fixed category with detail
        // mode on.
        FeedItemParser.load(callback, FeedRequest.create().setCategory("hotsoon_video_detail_draw").setDetailMode(true));
    }

    public void loadTopics(ResultCallback<TopicsResponse> callback) {
        TopicsRequest.send(callback);
    }

    public void loadCategoryPage(String category, long topicId, long cursor, ResultCallback<FeedResponse> callback) {
        CategoryPageRequest.send(category, topicId, cursor, callback);
    }

    public void reportItemIds(ResultCallback<ItemIdsResponse> callback, String[] ids) {
        ItemIdsRequest.send(callback, ids);
    }

    public void loadComments(String category, long groupId, ResultCallback<DetailResponse> callback) {
        ItemDetailRequest.sendComments(category, groupId, callback);
    }

    public void loadDetail(String category, long groupId, ResultCallback<DetailResponse> callback) {
        ItemDetailRequest.sendDetail(category, groupId, callback);
    }

    public void loadRelated(String category, String logExtra, ResultCallback<RelatedResponse> callback) {
        RelatedRequest.send(category, logExtra, callback);
    }

    public void sendAction(ResultCallback<FeedResponse> callback, FeedRequest request) {
        // Goes to FeedItemParser.sendAction rather than load, still passing a copyOf request.
        FeedItemParser.sendAction(callback, FeedRequest.copyOf(request));
    }

    public static String buildCommentUrl(String category, long itemId) {
        // itemId fills the first %s and the encoded category fills the second. For example, itemId
        // 123 with category "c" gives
        // "<base>/a123/comment/?utm_campaign=open&utm_medium=webview&utm_source=" followed by
        // CategoryEncoder.encode("c").
        return String.format(Locale.getDefault(), ApiUrls.getCommentUrlTemplate(), itemId, CategoryEncoder.encode(category));
    }

    public void loadVideoDetail(String category, int cardType, long groupId, String logExtra, String summary, ResultCallback<VideoDetailResponse> callback) {
        VideoDetailRequest.send(category, cardType, groupId, logExtra, summary, callback);
    }
}
