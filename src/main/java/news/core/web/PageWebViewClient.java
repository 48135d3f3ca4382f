package news.core.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import news.core.action.ResourceChangedEvent;
import sdk.content.core.internal.feature.bus.EventBus;

public class PageWebViewClient extends WebViewClient {

    private final PageCallback callback;

    public PageWebViewClient(PageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageFinished(url);
        }
        // the page's content is now on screen
        EventBus.getInstance().post(new ResourceChangedEvent());
    }

    /**
     * Also reached for main-frame errors on newer systems, whose default two-argument form calls
     * this one.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (callback != null) {
            callback.onReceivedError(failingUrl, errorCode, description);
        }
    }
}
