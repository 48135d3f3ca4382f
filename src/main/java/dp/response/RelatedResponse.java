package dp.response;

import org.json.JSONException;

/**
 * The related items of one article.
 */
public class RelatedResponse extends FeedResponse {

    public RelatedResponse(String data) throws JSONException {
        super(data);
    }
}
