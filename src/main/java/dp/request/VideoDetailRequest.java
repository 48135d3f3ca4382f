package dp.request;

import dp.response.VideoDetailResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads a video's play model from the video model endpoint.
 */
public class VideoDetailRequest {

    public static void send(String category, int cardType, long groupId, String logExtra, String summary, ResultCallback<VideoDetailResponse> callback) {
        StreamClient.get(ApiUrls.getVideoModelUrl(), StreamClient.params("category", category, "card_type", String.valueOf(cardType),
                "group_id", String.valueOf(groupId), "log_extra", logExtra, "summary", summary), callback, VideoDetailResponse::new);
    }
}
