package news.core.web;

/**
 * Load progress, errors and the end of a page's load; each does nothing unless overridden.
 */
public class PageCallback {

    public void onProgressChanged(int progress) {
    }

    public void onReceivedError(String url, int code, String desc) {
    }

    public void onPageFinished(String url) {
    }
}
