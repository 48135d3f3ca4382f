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
 * Posts a news config request to the stored connection url and parses the reply into a RemoteConfig.
 */
public class NewsConfigClient extends HttpHelper {

    @NonNull
    @Override
    public String getBaseUrl() {
        return "";
    }

    public void fetchNewsConfig(Context context, String unitId, final ResultListener<RemoteConfig> listener) {
        String url = StoreProvider.getInstance(context).getConfigStore().getConnectionUrl() + "/config/news";
        postWithBody(context, url, RequestJsonBuilder.buildJson(unitId), new ResultListener<String>() {
            @Override
            public void onResult(int status, String msg, String data) {
                if (listener == null) {
                    return;
                }
                if (status != 0 || TextUtils.isEmpty(data)) {
                    listener.onResult(status, msg, null);
                    return;
                }
                RemoteConfig result = null;
                String error = "parsing_error: " + data;
                try {
                    result = new Gson().fromJson(data, RemoteConfig.class);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    error = "json_error: " + data;
                }
                if (result == null) {
                    listener.onResult(ErrorCodes.ERROR_PARSE, error, null);
                    return;
                }
                listener.onResult(status, msg, result);
            }
        });
    }
}
