package dp.request;

import dp.response.TopicsResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads the topic list; ApiUrls names no topics endpoint, so it asks the stream endpoint.
 */
public class TopicsRequest {

    public static void send(ResultCallback<TopicsResponse> callback) {
        StreamClient.get(ApiUrls.getStreamUrl(), StreamClient.params("category", "topics"), callback, TopicsResponse::new);
    }
}
