package app.content;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import ad.element.RequestJsonBuilder;
import api.response.ErrorCodes;
import api.response.ResultListener;
import app.http.HttpHelper;

/**
 * Posts a feed request and parses the reply into a VideoAdConfig, retrying once against a second
 * base URL when the host name cannot be resolved.
 */
public class FeedConfigClient extends HttpHelper {

    @NonNull
    @Override
    public String getBaseUrl() {
        return null;
    }

    public String getFallbackBaseUrl() {
        return "https://203.0.113.10";
    }

    public String getConnectionUrl(Context context) {
        return StoreProvider.getInstance(context).getConfigStore().getConnectionUrl();
    }

    public void fetchFeed(final Context context, String content, final ResultListener<VideoAdConfig> listener) {
        // The path is appended to the stored connection URL, so that URL must carry no trailing
        // path of its own.
        final String url = getConnectionUrl(context) + "/config/feed";
        // The body is encoded once and reused by the retry, so both hosts receive the same bytes.
        final String req = RequestJsonBuilder.buildJson(content);
        postWithBody(context, url, req, new ResultListener<String>() {
            // Lives on this anonymous listener, which is passed back as the retry callback, so the
            // retry happens at most once per fetch.
            public boolean retried = false;

            @Override
            public void onResult(int status, String msg, String data) {
                if(listener == null){
                    return;
                }
                // Null messages become empty so the contains check below cannot throw.
                msg = msg == null ? "" : msg;
                if (status == 0 && !TextUtils.isEmpty(data)) {
                    VideoAdConfig result = null;
                    // Kept if Gson returns null without throwing, for example on a JSON null
                    // literal.
                    String error = "parsing_error: " + data;
                    try {
                        result = new Gson().fromJson(data, VideoAdConfig.class);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        error = "json_error: " + data;
                    }
                    if (result == null) {
                        // Parse failures are reported with this fixed status and a null result,
                        // even though the transport status was 0.
                        listener.onResult(ErrorCodes.ERROR_PARSE, error, null);
                        return;
                    }
                    listener.onResult(status, msg, result);
                } else {
                    // Only the unresolved host message triggers the retry; every other failure
                    // goes straight to the listener.
                    if (msg.contains("No address associated with hostname") && !retried) {
                        // With a null context nothing is reported, so the listener gets no
                        // callback at all.
                        if (context != null) { //切换备用域名
                            retried = true;
                            String fallbackUrl = getFallbackBaseUrl() + "/config/feed";
                            postWithBody(context, fallbackUrl, req, this);
                        }
                    } else {
                        listener.onResult(status, msg, null);
                    }
                }
            }
        });
    }
}
