package dp.request;

import dp.response.DetailResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads an article's info, or its comments, from the article info endpoint.
 */
public class ItemDetailRequest {

    public static void sendComments(String category, long groupId, ResultCallback<DetailResponse> callback) {
        send(category, groupId, "comment", callback);
    }

    public static void sendDetail(String category, long groupId, ResultCallback<DetailResponse> callback) {
        send(category, groupId, "detail", callback);
    }

    private static void send(String category, long groupId, String type, ResultCallback<DetailResponse> callback) {
        StreamClient.get(ApiUrls.getArticleInfoUrl(), StreamClient.params("category", category,
                "group_id", String.valueOf(groupId), "type", type), callback, DetailResponse::new);
    }
}
