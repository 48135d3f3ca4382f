package dp.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stream API reply whose data is one JSON object.
 */
public class JsonResponse {

    private final JSONObject json;

    public JsonResponse(String data) throws JSONException {
        this.json = data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data);
    }

    public JSONObject getJson() {
        return json;
    }
}
