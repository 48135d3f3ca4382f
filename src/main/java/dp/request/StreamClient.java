package dp.request;

import androidx.annotation.NonNull;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

import api.response.ErrorCodes;
import api.response.ResultListener;
import app.base.AppContext;
import app.http.HttpHelper;
import dp.core.HostSettings;
import dp.stream.ResultCallback;

/**
 * Sends the stream API's plain requests (no signature, no encryption) through the project's HTTP
 * client and hands the reply's data, parsed, to the callback on the main thread.
 */
final class StreamClient extends HttpHelper {

    interface Parser<T> {
        T parse(String data) throws JSONException;
    }

    private static final StreamClient INSTANCE = new StreamClient();

    @NonNull
    @Override
    public String getBaseUrl() {
        return String.valueOf(HostSettings.INSTANCE.getHost());
    }

    /** Query parameters from key, value pairs, in order. */
    static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        return params;
    }

    /** Query values are passed as given; executeGet encodes them. */
    static <T> void get(String url, Map<String, String> params, ResultCallback<T> callback, Parser<T> parser) {
        INSTANCE.executeGet(AppContext.get(), url, null, params, listener(callback, parser));
    }

    static <T> void post(String url, String json, ResultCallback<T> callback, Parser<T> parser) {
        INSTANCE.executePost(AppContext.get(), url, null, json, listener(callback, parser));
    }

    private static <T> ResultListener<String> listener(final ResultCallback<T> callback, final Parser<T> parser) {
        return new ResultListener<String>() {
            @Override
            public void onResult(int code, String msg, String data) {
                if (callback == null) {
                    return;
                }
                if (code != ErrorCodes.SUCCESS) {
                    callback.onFailure(code, msg, null);
                    return;
                }
                T result;
                try {
                    result = parser.parse(data);
                } catch (JSONException e) {
                    callback.onFailure(ErrorCodes.ERROR_PARSE, e.getMessage(), null);
                    return;
                }
                callback.onSuccess(result);
            }
        };
    }
}
