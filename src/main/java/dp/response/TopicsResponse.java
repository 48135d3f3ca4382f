package dp.response;

import org.json.JSONException;

public class TopicsResponse extends JsonResponse {

    public TopicsResponse(String data) throws JSONException {
        super(data);
    }
}
