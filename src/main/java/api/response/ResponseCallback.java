/*
 * Turns OkHttp's asynchronous callback into calls on a ResultListener. A transport failure, a
 * non-2xx status, a missing or unreadable body, a server error code and a success each produce one
 * onResult call. Every call is posted to the main looper, so listeners run on the UI thread
 * whichever thread OkHttp used. Only a reply with code 0 carries data; on every other path data is
 * null.
 */
package api.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseCallback implements Callback {

    public ResultListener listener;
    public Context context;

    public ResponseCallback(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With a null listener every notification does nothing. The final parameters are captured by
     * the posted Runnable.
     */
    private void notifyListener(final int code, final String msg, final String data) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, msg, data);
            }
        });
    }

    /**
     * A non-null result means the listener has not been called yet. A null result means the
     * failure has already been reported, except when the response itself is null, which reports
     * nothing.
     */
    private ApiResponse parseResponse(Response response) {
        if (response == null) {
            return null;
        }
        // For a non-2xx reply the HTTP status code itself becomes the result code, so listeners
        // may receive either HTTP codes or ErrorCodes values. The unread body is closed.
        if (!response.isSuccessful()) {
            response.close();
            notifyListener(response.code(), response.message(), null);
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            notifyListener(ErrorCodes.ERROR_REQUEST, "responseBody is null", null);
            return null;
        }
        String content;
        ApiResponse apiResponse;
        try {
            // body.string() reads the whole body and can throw IOException, and malformed JSON
            // throws JsonSyntaxException; both are reported as ERROR_PARSE. An empty body makes
            // fromJson return null, so onResponse stops without notifying anyone.
            content = body.string();
            apiResponse = new Gson().fromJson(content, ApiResponse.class);
        } catch (JsonSyntaxException e) {
            notifyListener(ErrorCodes.ERROR_PARSE, e.getMessage(), null);
            return null;
        } catch (IOException e) {
            notifyListener(ErrorCodes.ERROR_PARSE, e.getMessage(), null);
            return null;
        }
        return apiResponse;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The exception message may be null, and it is passed on unchanged.
        notifyListener(ErrorCodes.ERROR_REQUEST, e.getMessage(), null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ApiResponse apiResponse = parseResponse(response);
        if (apiResponse == null) {
            return;
        }

        // A null or empty server message is replaced with an empty string before it reaches the
        // listener.
        String msg = "";
        if (!TextUtils.isEmpty(apiResponse.getMsg())) {
            msg = apiResponse.getMsg();
        }

        // A non-zero server code is passed through unchanged with null data.
        if (apiResponse.getCode() != ErrorCodes.SUCCESS) {
            notifyListener(apiResponse.getCode(), msg, null);
        } else {
            notifyListener(ErrorCodes.SUCCESS, msg, apiResponse.getData());
        }
    }

}
