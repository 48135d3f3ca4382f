package dp.request;

import dp.response.SettingsResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Loads the stream settings from the config endpoint.
 */
public class SettingsRequest {

    public static void send(ResultCallback<SettingsResponse> callback) {
        StreamClient.get(ApiUrls.getConfigUrl(), StreamClient.params(), callback, SettingsResponse::new);
    }
}
