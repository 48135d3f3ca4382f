package dp.response;

import org.json.JSONException;

public class ItemIdsResponse extends JsonResponse {

    public ItemIdsResponse(String data) throws JSONException {
        super(data);
    }
}
