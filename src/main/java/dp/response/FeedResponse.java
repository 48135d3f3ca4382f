package dp.response;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.model.FeedItem;
import dp.request.FeedItemParser;

/**
 * A stream API reply whose data is an array of feed items; the raw array is kept next to the
 * parsed items.
 */
public class FeedResponse {

    private final JSONArray data;
    private final List<FeedItem> items = new ArrayList<>();

    public FeedResponse(String data) throws JSONException {
        this.data = data == null || data.isEmpty() ? new JSONArray() : new JSONArray(data);
        for (int i = 0; i < this.data.length(); i++) {
            items.add(FeedItemParser.parse(this.data.getJSONObject(i)));
        }
    }

    public boolean isSuccess() {
        return true;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public JSONArray getData() {
        return data;
    }
}
