package dp.response;

import org.json.JSONException;

public class VideoDetailResponse extends JsonResponse {

    public VideoDetailResponse(String data) throws JSONException {
        super(data);
    }
}
