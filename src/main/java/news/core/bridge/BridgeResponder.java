package news.core.bridge;

import org.json.JSONObject;

/**
 * Builds the answer to one bridge call and sends it back to the page.
 */
public class BridgeResponder {

    private String callbackId;
    private final JSONObject data = new JSONObject();

    public static BridgeResponder create() {
        return new BridgeResponder();
    }

    public BridgeResponder callbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public BridgeResponder put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (Exception ignored) {
        }
        return this;
    }

    public void send(WebBridge bridge) {
        if (bridge != null) {
            bridge.sendResponse(callbackId, data);
        }
    }
}
