package dp.request;

import org.json.JSONArray;

import java.util.Arrays;

import dp.response.ItemIdsResponse;
import dp.stream.ApiUrls;
import dp.stream.ResultCallback;

/**
 * Reports a set of item ids to the report endpoint.
 */
public class ItemIdsRequest {

    public static void send(ResultCallback<ItemIdsResponse> callback, String[] ids) {
        String json = "{\"item_ids\":" + new JSONArray(Arrays.asList(ids == null ? new String[0] : ids)) + "}";
        StreamClient.post(ApiUrls.getReportUrl(), json, callback, ItemIdsResponse::new);
    }
}
