package app.event;

import org.json.JSONException;
import org.json.JSONObject;

import dp.bridge.DPWidgetFactoryHelper;

/**
 * Builds one log event and hands it to the content SDK's log upload as (tag, event, params).
 */
public class EventBuilder {

    private final String tag;
    private final String event;
    private final JSONObject params = new JSONObject();

    private EventBuilder(String tag, String event, String extra) {
        this.tag = tag;
        this.event = event;
        if (extra != null) {
            put("extra", extra);
        }
    }

    public static EventBuilder create(String tag, String event, String extra) {
        return new EventBuilder(tag, event, extra);
    }

    public EventBuilder put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public EventBuilder putLong(String key, long value) {
        return put(key, value);
    }

    public EventBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public EventBuilder putString(String key, String value) {
        return put(key, value);
    }

    public void send() {
        DPWidgetFactoryHelper.instance.uploadLog(tag, event, params);
    }
}
