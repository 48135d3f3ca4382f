package news.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * What the WebView shows now, or null before it has a size.
     */
    public static Bitmap captureBitmap(WebView webView) {
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
