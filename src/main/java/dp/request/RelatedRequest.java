package dp.request;

import android.net.Uri;

import dp.response.RelatedResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads the items related to an article; category and logExtra fill the related path.
 */
public class RelatedRequest {

    public static void send(String category, String logExtra, ResultCallback<RelatedResponse> callback) {
        String url = String.format(ApiUrls.getRelatedUrl(), Uri.encode(String.valueOf(category)), Uri.encode(String.valueOf(logExtra)));
        StreamClient.get(url, StreamClient.params(), callback, RelatedResponse::new);
    }
}
