package dp.response;

import org.json.JSONException;

public class DetailResponse extends JsonResponse {

    public DetailResponse(String data) throws JSONException {
        super(data);
    }
}
