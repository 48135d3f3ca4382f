package dp.request;

import dp.response.FeedResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads one page of a category (or of a topic in it) from the stream endpoint.
 */
public class CategoryPageRequest {

    public static void send(String category, long topicId, long cursor, ResultCallback<FeedResponse> callback) {
        StreamClient.get(ApiUrls.getStreamUrl(), StreamClient.params("category", category,
                "topic_id", String.valueOf(topicId), "cursor", String.valueOf(cursor)), callback, FeedResponse::new);
    }
}
