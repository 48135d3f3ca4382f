package dp.response;

import org.json.JSONException;

public class SettingsResponse extends JsonResponse {

    public SettingsResponse(String data) throws JSONException {
        super(data);
    }
}
