package news.detail.web;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebDestroy {

    /**
     * Takes the WebView out of its parent.
     */
    public static void detach(Context context, WebView webView) {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
