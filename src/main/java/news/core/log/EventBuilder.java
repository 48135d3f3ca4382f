package news.core.log;

import org.json.JSONObject;

import dp.util.LogUtils;

/**
 * One log event of the news pages: category, event name, scene and its params; send writes it
 * to the log.
 */
public class EventBuilder {

    private final String event;
    private final JSONObject params = new JSONObject();

    private EventBuilder(String category, String event, String scene) {
        this.event = event;
        put("category_name", category);
        put("scene", scene);
    }

    public static EventBuilder create(String category, String event, String scene) {
        return new EventBuilder(category, event, scene);
    }

    public EventBuilder put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (Exception ignored) {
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
        LogUtils.debug("NewsEvent", event + " " + params);
    }
}
