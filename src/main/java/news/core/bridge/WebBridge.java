package news.core.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The page's JS bridge: the script calls ToutiaoJSBridge.invokeMethod with
 * {"__msg_type":"call"|"event","func","params","__callback_id"}; the call reaches the callback on
 * the main thread, and answers go back through ToutiaoJSBridge._handleMessageFromToutiao.
 */
public class WebBridge {

    public static final String NAME = "ToutiaoJSBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private BridgeCallback callback;

    private WebBridge(WebView webView) {
        this.webView = webView;
    }

    public static WebBridge create(WebView webView) {
        WebBridge bridge = new WebBridge(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, NAME);
        return bridge;
    }

    public WebBridge setCallback(BridgeCallback callback) {
        this.callback = callback;
        return this;
    }

    @JavascriptInterface
    public void invokeMethod(String message) {
        final JSONObject msg;
        try {
            msg = new JSONObject(message);
        } catch (Exception e) {
            return;
        }
        final String name = msg.optString("func");
        final BridgeCall call = new BridgeCall();
        call.params = msg.optJSONObject("params");
        call.callbackId = msg.optString("__callback_id", null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeCallback cb = callback;
                if (cb == null) {
                    return;
                }
                if ("event".equals(msg.optString("__msg_type"))) {
                    cb.onEvent(name, call);
                } else {
                    cb.onCall(name, call);
                }
            }
        });
    }

    void sendResponse(String callbackId, JSONObject data) {
        if (webView == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("__msg_type", "callback");
            msg.put("__callback_id", callbackId);
            msg.put("__params", data);
        } catch (Exception ignored) {
        }
        webView.evaluateJavascript("javascript:" + NAME + "._handleMessageFromToutiao(" + msg + ")", null);
    }

    public void destroy() {
        callback = null;
        if (webView != null) {
            webView.removeJavascriptInterface(NAME);
            webView = null;
        }
    }
}
