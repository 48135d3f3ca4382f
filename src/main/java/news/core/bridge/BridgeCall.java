package news.core.bridge;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One call from the page's script: its params, and the id its answer goes back under.
 */
public class BridgeCall {

    public JSONObject params;
    public String callbackId;

    public boolean needsCallback() {
        return !TextUtils.isEmpty(callbackId);
    }
}
