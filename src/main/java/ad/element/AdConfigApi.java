/*
 * Fetches three remote configuration documents over HTTP and hands each one, parsed with Gson, to
 * a ResultListener. Each fetch builds its URL from the connection URL in the splash cache and
 * sends it through the inherited HttpHelper request methods. An anonymous listener receives the
 * raw body. That listener turns transport failures into errors and retries once against the fixed
 * host from getHost when the message reports a hostname lookup failure. Parse failures are
 * reported as ERROR_PARSE.
 */
package ad.element;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.response.ErrorCodes;
import api.response.ResultListener;

import app.http.HttpHelper;

import java.util.ArrayList;

/**
 * 广告配置说明
 */

public class AdConfigApi extends HttpHelper {

    @NonNull
    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * Base for every request path; the cached connection URL is used as is, with no check, and the
     * path is appended directly to it.
     */
    public String getDomain(Context context) {
        return SplashCacheHolder.getInstance(context).getConfigCache().getConnectionUrl();
    }

    /**
     * Posts with no body to /config/cn and delivers a LockConfig; a zero code with a non-empty
     * body is the only case that reaches parsing.
     */
    public void fetchConfig(Context context, ResultListener<LockConfig> listener) {
        String host = getDomain(context);
        String url = host + "/config/cn";
        postNoBody(context, url, new ResultListener<String>() {
            // The flag lives on the listener instance, which is passed again as this for the
            // retry, so it carries into the second response and limits retries to one.
            public boolean retried = false;
            @Override
            public void onResult(int code, String msg, String data) {
                // With no listener the response is dropped, including any retry.
                if (listener == null) {
                    return;
                }
                // A null message becomes empty so the contains check and the string concatenation
                // below always have a value.
                if (msg == null) {
                    msg = "";
                }
                String info = msg;
                // A nonzero code or an empty body is a failure. Only a hostname-resolution message
                // earns the single retry; any other failure, or a second resolution failure, goes
                // to the listener with its own code and message and null data.
                if (code != 0 || TextUtils.isEmpty(data)) {
                    if (msg.contains("No address associated with hostname")
                            && !retried) {
                        // With a null context the retry is skipped and the listener gets no
                        // callback at all for this fetch.
                        if (context != null) {
                            retried = true;
                            String newHost = getHost();
                            String newUrl = newHost + "/config/cn";
                            postNoBody(context, newUrl, this);
                        }
                    } else {
                        listener.onResult(code, msg, null);
                    }
                    return;
                }
                LockConfig response = null;
                // Preset so that a body which Gson maps to null without throwing, such as the JSON
                // literal null, is still reported with the raw body; an exception replaces it with
                // the json_error prefix.
                info = "parsing_error: " + data;
                try {
                    response = new Gson().fromJson(data, LockConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    info = "json_error: " + data;
                }
                if (response == null) {
                    listener.onResult(ErrorCodes.ERROR_PARSE, info, null);
                } else {
                    // On success the transport's code, 0 on this path, and its message are passed
                    // through with the parsed object.
                    listener.onResult(code, msg, response);
                }
            }
        });
    }

    /**
     * Same flow as fetchConfig, but a GET to /config/pbevents whose body is a JSON array of
     * DeepEventConfig.
     */
    public void fetchPbEvents(Context context, ResultListener<ArrayList<DeepEventConfig>> listener) {
        String host = getDomain(context);
        String url = host + "/config/pbevents";
        getNoParams(context, url, new ResultListener<String>() {
            public boolean retried = false;
            @Override
            public void onResult(int code, String msg, String data) {
                if (listener == null) {
                    return;
                }
                if (msg == null) {
                    msg = "";
                }
                String info = msg;
                if (code != 0 || TextUtils.isEmpty(data)) {
                    if (msg.contains("No address associated with hostname")
                            && !retried) {
                        if (context != null) {
                            retried = true;
                            String newHost = getHost();
                            String newUrl = newHost + "/config/pbevents";
                            // The retry is sent as a GET, like the first request.
                            getNoParams(context, newUrl, this);
                        }
                    } else {
                        listener.onResult(code, msg, null);
                    }
                    return;
                }
                ArrayList<DeepEventConfig> response = null;
                info = "parsing_error: " + data;
                try {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds DeepEventConfig objects instead of generic maps.
                    TypeToken<ArrayList<DeepEventConfig>> type = new TypeToken<ArrayList<DeepEventConfig>>() {
                    };
                    response = new Gson().fromJson(data, type.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    info = "json_error: " + data;
                }
                if (response == null) {
                    listener.onResult(ErrorCodes.ERROR_PARSE, info, null);
                } else {
                    listener.onResult(code, msg, response);
                }
            }
        });
    }

    /**
     * Same flow again for /config/pbeventsv2, producing a list of EventGroupConfig.
     */
    public void fetchPbEventsV2(Context context, ResultListener<ArrayList<EventGroupConfig>> listener) {
        String host = getDomain(context);
        String url = host + "/config/pbeventsv2";
        getNoParams(context, url, new ResultListener<String>() {
            public boolean retried = false;
            @Override
            public void onResult(int code, String msg, String data) {
                if (listener == null) {
                    return;
                }
                if (msg == null) {
                    msg = "";
                }
                String info = msg;
                if (code != 0 || TextUtils.isEmpty(data)) {
                    if (msg.contains("No address associated with hostname")
                            && !retried) {
                        if (context != null) {
                            retried = true;
                            String newHost = getHost();
                            String newUrl = newHost + "/config/pbeventsv2";
                            // The retry is sent as a GET, like in fetchPbEvents and the first call.
                            getNoParams(context, newUrl, this);
                        }
                    } else {
                        listener.onResult(code, msg, null);
                    }
                    return;
                }
                ArrayList<EventGroupConfig> response = null;
                info = "parsing_error: " + data;
                try {
                    TypeToken<ArrayList<EventGroupConfig>> type = new TypeToken<ArrayList<EventGroupConfig>>() {

                    };
                    response = new Gson().fromJson(data, type.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    info = "json_error: " + data;
                }
                if (response == null) {
                    listener.onResult(ErrorCodes.ERROR_PARSE, info, null);
                } else {
                    listener.onResult(code, msg, response);
                }
            }
        });
    }

    /**
     * Fallback host used only for the single retry after a hostname lookup failure; unlike
     * getDomain it does not read the cache.
     */
    public String getHost() {
        return "https://203.0.113.10";
    }
}
