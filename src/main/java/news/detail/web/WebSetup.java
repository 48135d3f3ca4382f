package news.detail.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The common WebView settings of the news pages: script and DOM storage on, zoom and text
 * selection as asked.
 */
public class WebSetup {

    private boolean zoomEnabled = true;
    private boolean textSelectable = true;

    public static WebSetup with(Activity activity) {
        return new WebSetup();
    }

    public WebSetup setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public WebSetup setTextSelectable(boolean textSelectable) {
        this.textSelectable = textSelectable;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(zoomEnabled);
        settings.setBuiltInZoomControls(zoomEnabled);
        settings.setDisplayZoomControls(false);
        if (!textSelectable) {
            webView.setLongClickable(false);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }
}
