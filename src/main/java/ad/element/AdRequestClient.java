/*
 * Posts ad-unit requests to the configured server and turns the JSON replies into config objects
 * or a cached string. Each request builds its body with RequestJsonBuilder and posts to the
 * connection URL held in SplashCacheHolder's config cache. When a request fails with a host-lookup
 * message, it reports the event, then posts once more to the fallback host from getHostUrl. The
 * resend passes the same listener object, so its retried field stays true and blocks any further
 * resend. requestAdGroup only validates and caches the reply, while requestAdGroupParsed and
 * fetchAdInfo hand a parsed object to the caller.
 */
package ad.element;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.response.ErrorCodes;
import api.response.ResultListener;

import app.http.HttpHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

public class AdRequestClient extends HttpHelper {

    /**
     * Delivers one of three outcomes to callback: the parsed AdUnitConfig with the server code,
     * ERROR_PARSE with the raw reply in the message, or the failure code and message with null
     * data.
     */
    public void fetchAdInfo(final Context context, final String unitId, final ResultListener<AdUnitConfig> callback) {
        final String url = getServerHost(context) + "/ad/info";
        final String jsonData = RequestJsonBuilder.buildJson(unitId);
        postWithBody(context, url, jsonData, new ResultListener<String>() {

            boolean retried = false;

            @Override
            public void onResult(int resultCode, String msg, String data) {
                if (callback == null) {
                    return;
                }
                // The message is normalised so the contains check below cannot throw on a null
                // message.
                if (msg == null) {
                    msg = "";
                }
                if (resultCode == 0 && !TextUtils.isEmpty(data)) {
                    AdUnitConfig unitConfig = null;
                    // The default error text covers Gson returning null, for example on an empty
                    // JSON document; a syntax error replaces it with the json_error prefix.
                    String parsingToastError = "parsing_error: " + data;
                    try {
                        unitConfig = new Gson().fromJson(data, AdUnitConfig.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        parsingToastError = "json_error: " + data;
                    }
                    if (unitConfig == null) {
                        callback.onResult(ErrorCodes.ERROR_PARSE, parsingToastError, null);
                        return;
                    }
                    callback.onResult(resultCode, msg, unitConfig);
                    return;
                }
                // Example: a first failure whose message contains the host-lookup text resends to
                // the fallback host; if that also fails, retried is already true, so the else
                // branch reports the failure.
                if (msg.contains("No address associated with hostname") && !retried) {
                    if (context != null) {
                        retried = true;
                        String newUrl = getHostUrl() + "/ad/info";
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/ad/info");
                        AdLockReporter.getInstance().reportRawEventAlt(context, params);
                        postWithBody(context, newUrl, jsonData, this);
                    }
                } else {
                    callback.onResult(resultCode, msg, null);
                }
            }
        });
    }

    /**
     * Server base address comes from the cached splash configuration, so it reflects whatever was
     * last stored there.
     */
    public String getServerHost(Context context) {
        return SplashCacheHolder.getInstance(context).getConfigCache().getConnectionUrl();
    }

    /**
     * Prefetch variant with no caller callback: a reply is stored only when it parses into a
     * non-null AdUnit, and any failure is silently dropped.
     */
    public void requestAdGroup(final Context context, final String unitId) {
        final String url = getServerHost(context) + "/ad/group";
        final String jsonData = RequestJsonBuilder.buildJson(unitId);

        postSimplifyWithBody(context, url, jsonData, new ResultListener<String>() {

            boolean retried = false;

            @Override
            public void onResult(int resultCode, String msg, String data) {
                if (msg == null) {
                    msg = "";
                }

                if (resultCode != 0 || TextUtils.isEmpty(data)) {
                    if (msg.contains("No address associated with hostname")) {
                        // The report carries preload=1 to tell this prefetch apart from the same
                        // retry in requestAdGroupParsed.
                        if (!retried && context != null) {
                            String newUrl = getHostUrl() + "/ad/group";
                            retried = true;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", "/ad/group");
                            params.put("unit_id", unitId);
                            params.put("preload", "1");
                            AdLockReporter.getInstance().reportRawEventAlt(context, params);
                            postSimplifyWithBody(context, newUrl, jsonData, this);
                        }
                    }
                    return;
                }
                try {
                    AdUnit unitConfig = null;
                    try {
                        unitConfig = new Gson().fromJson(data, AdUnit.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (unitConfig == null) {
                        return;
                    }
                } catch (Throwable e) {
                    return;
                }
                // The raw reply string is cached, not a re-serialised object, so unknown fields
                // survive for later parsing.
                saveAdGroup(context, unitId, data);
            }
        });
    }

    /**
     * Writes under the AD_ prefix, the same key FeedAdLoader.loadCacheConfig reads when the
     * network fetch fails.
     */
    public void saveAdGroup(Context context, String unitId, String json) {
        SplashCacheHolder.getInstance(context).getAdCache().setAdConfig(unitId, json);
    }

    /**
     * Same flow as fetchAdInfo but parses into AdUnit; the outer catch turns any other throwable
     * during parsing into ERROR_PARSE instead of letting it escape the listener.
     */
    public void requestAdGroupParsed(final Context context, final String unitId, final ResultListener<AdUnit> callback) {
        final String url = getServerHost(context) + "/ad/group";
        final String jsonData = RequestJsonBuilder.buildJson(unitId);
        postSimplifyWithBody(context, url, jsonData, new ResultListener<String>() {

            boolean retried = false;

            @Override
            public void onResult(int resultCode, String msg, String data) {
                if (callback == null) {
                    return;
                }
                if (msg == null) {
                    msg = "";
                }
                if (resultCode == 0 && !TextUtils.isEmpty(data)) {
                    String parseToastError = "parsing_error: " + data;
                    AdUnit unitConfig = null;
                    try {
                        try {
                            unitConfig = new Gson().fromJson(data, AdUnit.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            parseToastError = "json_error: " + data;
                        }
                    } catch (Throwable e) {
                        callback.onResult(ErrorCodes.ERROR_PARSE, parseToastError, null);
                        return;
                    }
                    if (unitConfig == null) {
                        callback.onResult(ErrorCodes.ERROR_PARSE, parseToastError, null);
                        return;
                    }
                    callback.onResult(resultCode, msg, unitConfig);
                    return;
                }

                if (msg.contains("No address associated with hostname") && !retried) {
                    if (context != null) {
                        String newUrl = getHostUrl() + "/ad/group";
                        retried = true;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/ad/group");
                        params.put("unit_id", unitId);
                        AdLockReporter.getInstance().reportRawEventAlt(context, params);
                        postSimplifyWithBody(context, newUrl, jsonData, this);
                    }
                } else {
                    callback.onResult(resultCode, msg, null);
                }
            }
        });
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 域名解析失败时使用的备用服务器地址
     *
     * @return 服务器地址
     */
    public String getHostUrl() {
        return "https://203.0.113.10";
    }
}
