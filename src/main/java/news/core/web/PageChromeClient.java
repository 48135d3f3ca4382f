package news.core.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PageChromeClient extends WebChromeClient {

    private final PageCallback callback;

    public PageChromeClient(PageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback != null) {
            callback.onProgressChanged(newProgress);
        }
    }
}
