/*
 * Sends GET, JSON POST and multipart upload requests through one OkHttp client, adding headers
 * built by the SDK's DeviceInfo and decrypting each successful response body. Each public entry
 * point takes one timestamp, builds full headers (buildParams) or lite headers (buildLiteParams),
 * logs the request, then hands off to executeGet, executePost or executeUpload, which enqueue the
 * call asynchronously with a ResponseCallback. An inner listener then turns the result into null
 * on any non-OK code, or into the decrypted text, or into an empty string when the body is empty.
 * The decryption key comes from getEncryptKey, which reads APP_ID and APP_KEY from PrefStore each
 * time a response arrives.
 */
package app.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.crypto.CryptoUtil;
import api.request.DeviceInfo;
import api.request.EncryptedRequest;
import api.response.ResponseCallback;
import api.response.ResultListener;
import core.SdkCore;
import storage.PrefStore;
import util.log.Logger;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class HttpHelper {

    /**
     * One OkHttpClient, created in the constructor and reused for every request from this helper,
     * so all calls share its dispatcher and connection pool.
     */
    private OkHttpClient client;
    /**
     * Media type used only for POST JSON bodies; file uploads set their own octet-stream type for
     * the file part.
     */
    private final String contentType;

    /**
     * Subclasses must return a non-null value; the request methods here take full URLs and do not
     * call this.
     */
    @NonNull
    public abstract String getBaseUrl();

    public HttpHelper() {
        contentType = "application/json; charset=utf-8";
        client = new OkHttpClient();
    }

    /**
     * Full-header GET: extra is passed to header building, while params become the URL query
     * string in executeGet and never become headers.
     */
    public void get(final Context context,
                    @NonNull final String url,
                    Map<String, String> extra,
                    Map<String, String> params,
                    final ResultListener<String> listener) {

        // The same timestamp is given to header building, so every header derived from the time in
        // one request uses the same value.
        long currentTime = System.currentTimeMillis();
        DeviceInfo deviceInfo = SdkCore.getInstance().getDeviceInfo();
        // An empty extra map is treated like null, so {} and null both choose the two-argument
        // buildParams overload.
        Map<String, String> httpHeaders = (extra != null && !extra.isEmpty()) ? deviceInfo.buildParams(context, extra, currentTime) : deviceInfo.buildParams(context, currentTime);

        // Logs the sign source, the headers and the query params in plain form before the request
        // is sent.
        Logger.tag("HttpHelper").printer().log("Request get %s\n%s\n头部信息：%s\n参数：%s",
                url,
                deviceInfo.getSignSource(),
                httpHeaders,
                params);

        // 执行Get请求
        executeGet(context, url, httpHeaders, params, new ResultListener<String>() {

            // Wraps the caller's listener so that decryption and error mapping happen before the
            // caller sees the result.
            @Override
            public void onResult(int resultCode, String resultDesc, String result) {
                // Starts as an empty string, so an OK response with an empty body reaches the
                // caller as "", while a failed one reaches it as null.
                String resultData = "";
                boolean requestError = false;

                // Any code other than CODE_OK, including CODE_TIMEOUT, is treated as a failure and
                // passes resultDesc through unchanged.
                if (resultCode != ResultCode.CODE_OK) {
                    Logger.tag("HttpHelper").printer().log("url -> %s\nGET Error: resultCode = %s, resultDesc = %s", url, resultCode, resultDesc);
                    requestError = true;
                } else {
                    // Decrypts only a non-empty body; the key is derived again for each response
                    // from the current stored APP_ID and APP_KEY.
                    if (!TextUtils.isEmpty(result)) {
                        // 解密
                        resultData = CryptoUtil.decrypt(HttpHelper.this.getEncryptKey(context), result);
                    }
                    // Logs the raw encrypted response, not the decrypted text.
                    Logger.tag("HttpHelper").printer().log("Response get %s\n加密数据：%s", url, result);
                }

                // With a null listener the request still runs and the response is still decrypted,
                // but the result is dropped.
                if (listener != null) {
                    if (requestError) {
                        listener.onResult(resultCode, resultDesc, null);
                    } else {
                        listener.onResult(resultCode, resultDesc, resultData);
                    }
                }
            }
        });
    }

    /**
     * Same as get with no extra header data, so the plain buildParams overload is used.
     */
    public void getWithParams(final Context context,
                              @NonNull final String url,
                              Map<String, String> params,
                              final ResultListener<String> listener) {
        get(context, url, null, params, listener);
    }

    /**
     * GET with neither extra header data nor query params; executeGet still appends a bare "?" to
     * the URL.
     */
    public void getNoParams(final Context context,
                            @NonNull final String url,
                            final ResultListener<String> listener) {
        get(context, url, null, null, listener);
    }

    /**
     * Builds the response key from the stored APP_ID and APP_KEY; the context argument is not
     * used.
     */
    public String getEncryptKey(Context context) {
        PrefStore prefStore = SdkCore.getInstance().getPrefStore();
        long appId = prefStore.getLong("APP_ID");
        String appKey = prefStore.getString("APP_KEY");
        // intValue keeps only the low 32 bits of the long, so an APP_ID of 4294967297 is passed to
        // deriveKey as 1.
        Long integer = new Long(appId);
        return CryptoUtil.deriveKey(integer.intValue(), appKey);
    }

    // Simplify Http
    public void getSimplify(final Context context,
                            @NonNull final String url,
                            Map<String, String> extra,
                            Map<String, String> params,
                            final ResultListener<String> listener) {
        // Lite-header GET: identical to get except that headers come from buildLiteParams, so the
        // response handling and key are the same.
        long currentTime = System.currentTimeMillis();
        DeviceInfo deviceInfo = SdkCore.getInstance().getDeviceInfo();
        // As in get, an empty extra map selects the overload without extra.
        Map<String, String> httpHeaders = (extra != null && !extra.isEmpty()) ? deviceInfo.buildLiteParams(context, extra, currentTime) : deviceInfo.buildLiteParams(context, currentTime);

        // Logged under "getSimplify" so lite requests can be told apart from full ones in the log.
        Logger.tag("HttpHelper").printer().log("Request getSimplify %s\n%s\n头部信息：%s\n参数：%s",
                url,
                deviceInfo.getSignSource(),
                httpHeaders,
                params);

        // 执行Get请求
        executeGet(context, url, httpHeaders, params, new ResultListener<String>() {

            @Override
            public void onResult(int resultCode, String resultDesc, String result) {
                String resultData = "";
                boolean requestError = false;

                // Same mapping as get: any non-OK code gives the caller null, and OK gives
                // decrypted text or "".
                if (resultCode != ResultCode.CODE_OK) {
                    Logger.tag("HttpHelper").printer().log("url -> %s\nGET Error: resultCode = %s, resultDesc = %s", url, resultCode, resultDesc);
                    requestError = true;
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // 解密
                        resultData = CryptoUtil.decrypt(HttpHelper.this.getEncryptKey(context), result);
                    }
                    Logger.tag("HttpHelper").printer().log("Response getSimplify %s\n加密数据：%s", url, result);
                }

                if (listener != null) {
                    if (requestError) {
                        listener.onResult(resultCode, resultDesc, null);
                    } else {
                        listener.onResult(resultCode, resultDesc, resultData);
                    }
                }
            }
        });
    }


    /**
     * Lite GET with query params but no extra header data.
     */
    public void getSimplifyWithParams(final Context context,
                                      @NonNull final String url,
                                      Map<String, String> params,
                                      final ResultListener<String> listener) {
        // Passing null for extra selects the buildLiteParams overload without extra.
        getSimplify(context, url, null, params, listener);
    }

    /**
     * Lite GET with no extra and no params, which still sends a URL ending in "?".
     */
    public void getSimplifyNoParams(final Context context,
                                    @NonNull final String url,
                                    final ResultListener<String> listener) {
        getSimplify(context, url, null, null, listener);
    }

    /**
     * Full-header POST with no extra header data; body is the plain text that gets encrypted.
     */
    public void postWithBody(final Context context,
                             @NonNull final String url,
                             String body,
                             final ResultListener<String> listener) {
        post(context, url, null, body, listener);
    }

    /**
     * Full-header POST: the plain body is turned into an encrypted JSON body by EncryptedRequest
     * and sent as application/json through executePost.
     */
    public void post(final Context context,
                     @NonNull final String url,
                     Map<String, String> extra,
                     String body,
                     final ResultListener<String> listener) {
        long currentTime = System.currentTimeMillis();
        DeviceInfo deviceInfo = SdkCore.getInstance().getDeviceInfo();
        // An empty extra map is treated like null, as in get.
        Map<String, String> httpHeaders = (extra != null && !extra.isEmpty()) ? deviceInfo.buildParams(context, extra, currentTime) : deviceInfo.buildParams(context, currentTime);

        // A new EncryptedRequest is created for each call, so nothing is carried between requests.
        EncryptedRequest encryptedRequest = new EncryptedRequest();
        // The body and the headers share currentTime. A null or empty body sends emptyBodyJson()
        // instead of encrypting nothing.
        String jsonBody = !TextUtils.isEmpty(body) ? encryptedRequest.buildBody(context, body, currentTime) : encryptedRequest.emptyBodyJson();

        // This log prints the body only as encrypted, together with the headers.
        Logger.tag("HttpHelper").printer().log("Request post %s\n%s\n头部信息：%s\n加密后请求数据：%s", url, deviceInfo.getSignSource(), httpHeaders, jsonBody);
        // Responses go through the same decrypt-and-map listener as GET, with "POST Error" in the
        // failure log.
        executePost(context, url, httpHeaders, jsonBody, new ResultListener<String>() {

            @Override
            public void onResult(int resultCode, String resultDesc, String result) {
                String resultData = "";
                boolean requestError = false;

                // Non-OK codes, including CODE_TIMEOUT, give the caller null.
                if (resultCode != ResultCode.CODE_OK) {
                    Logger.tag("HttpHelper").printer().log("url -> %s\nPOST Error: resultCode = %s, resultDesc = %s", url, resultCode, resultDesc);
                    requestError = true;
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // 解密
                        resultData = CryptoUtil.decrypt(HttpHelper.this.getEncryptKey(context), result);
                    }
                    // Logs the encrypted response text only on success.
                    Logger.tag("HttpHelper").printer().log("Response post %s\n加密数据：%s", url, result);
                }

                // A null listener means the result is dropped after decryption.
                if (listener != null) {
                    if (requestError) {
                        listener.onResult(resultCode, resultDesc, null);
                    } else {
                        listener.onResult(resultCode, resultDesc, resultData);
                    }
                }
            }
        });
    }

    /**
     * Sends the JSON from emptyBodyJson instead of an encrypted body, since a null body takes the
     * empty branch in post.
     */
    public void postNoBody(final Context context,
                           @NonNull final String url,
                           final ResultListener<String> listener) {
        post(context, url, null, null, listener);
    }

    /**
     * Full-header upload without extra header data.
     */
    public void uploadFile(final Context context,
                           @NonNull final String url,
                           String fileName,
                           File file,
                           final ResultListener<String> listener) {
        uploadFileWithParams(context, url, null, fileName, file, listener);
    }

    /**
     * Full-header multipart upload: the file bytes are sent as they are, with no EncryptedRequest
     * step and no request log, while the response is still decrypted.
     */
    public void uploadFileWithParams(final Context context,
                                     @NonNull final String url,
                                     Map<String, String> extra,
                                     String fileName,
                                     File file,
                                     final ResultListener<String> listener) {

        long currentTime = System.currentTimeMillis();
        DeviceInfo deviceInfo = SdkCore.getInstance().getDeviceInfo();
        // As in the other methods, an empty extra map counts as no extra.
        Map<String, String> httpHeaders = (extra != null && !extra.isEmpty()) ? deviceInfo.buildParams(context, extra, currentTime) : deviceInfo.buildParams(context, currentTime);

        // On success the response is decrypted but not logged; only failures are logged here.
        executeUpload(context, url, httpHeaders, fileName, file, new ResultListener<String>() {

            @Override
            public void onResult(int resultCode, String resultDesc, String result) {

                String resultData = "";
                boolean requestError = false;

                // Non-OK codes are logged as "Post File Error" and give the caller null.
                if (resultCode != ResultCode.CODE_OK) {
                    Logger.tag("HttpHelper").printer().log("url -> %s\nPost File Error: resultCode = %s, resultDesc = %s", url, resultCode, resultDesc);
                    requestError = true;
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // 解密
                        resultData = CryptoUtil.decrypt(HttpHelper.this.getEncryptKey(context), result);
                    }
                }

                if (listener != null) {
                    if (requestError) {
                        listener.onResult(resultCode, resultDesc, null);
                    } else {
                        listener.onResult(resultCode, resultDesc, resultData);
                    }
                }
            }
        });
    }

    /**
     * Lite-header POST with no extra header data.
     */
    public void postSimplifyWithBody(final Context context,
                                     @NonNull final String url,
                                     String body,
                                     final ResultListener<String> listener) {
        postSimplify(context, url, null, body, listener);
    }

    /**
     * Lite-header POST: same body encryption as post, but headers come from buildLiteParams.
     */
    public void postSimplify(final Context context,
                             @NonNull final String url,
                             Map<String, String> extra,
                             String body,
                             final ResultListener<String> listener) {
        long currentTime = System.currentTimeMillis();
        DeviceInfo deviceInfo = SdkCore.getInstance().getDeviceInfo();
        // Empty or null extra selects the lite overload without extra.
        Map<String, String> httpHeaders = (extra != null && !extra.isEmpty()) ? deviceInfo.buildLiteParams(context, extra, currentTime) : deviceInfo.buildLiteParams(context, currentTime);

        EncryptedRequest encryptedRequest = new EncryptedRequest();
        // A null or empty body sends emptyBodyJson, as in post; otherwise the body is encrypted
        // with the same timestamp as the headers.
        String jsonBody = !TextUtils.isEmpty(body) ? encryptedRequest.buildBody(context, body, currentTime) : encryptedRequest.emptyBodyJson();

        // Logged under "postSimplify" with the encrypted body.
        Logger.tag("HttpHelper").printer().log("Request postSimplify %s\n%s\n头部信息：%s\n加密后请求数据：%s", url, deviceInfo.getSignSource(), httpHeaders, jsonBody);
        executePost(context, url, httpHeaders, jsonBody, new ResultListener<String>() {

            @Override
            public void onResult(int resultCode, String resultDesc, String result) {
                String resultData = "";
                boolean requestError = false;

                // Same result mapping as post: null on any non-OK code, decrypted text or "" on
                // success.
                if (resultCode != ResultCode.CODE_OK) {
                    Logger.tag("HttpHelper").printer().log("url -> %s\nPOST Error: resultCode = %s, resultDesc = %s", url, resultCode, resultDesc);
                    requestError = true;
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // 解密
                        resultData = CryptoUtil.decrypt(HttpHelper.this.getEncryptKey(context), result);
                    }
                    Logger.tag("HttpHelper").printer().log("Response postSimplify %s\n加密数据：%s", url, result);
                }

                if (listener != null) {
                    if (requestError) {
                        listener.onResult(resultCode, resultDesc, null);
                    } else {
                        listener.onResult(resultCode, resultDesc, resultData);
                    }
                }
            }
        });
    }

    /**
     * Lite POST whose body becomes the emptyBodyJson text.
     */
    public void postSimplifyNoBody(final Context context,
                                   @NonNull final String url,
                                   final ResultListener<String> listener) {
        postSimplify(context, url, null, null, listener);
    }

    /**
     * Lite-header upload without extra header data.
     */
    public void uploadSimplifyFile(final Context context,
                                   @NonNull final String url,
                                   String fileName,
                                   File file,
                                   final ResultListener<String> listener) {
        uploadSimplifyFileWithParams(context, url, null, fileName, file, listener);
    }

    /**
     * Lite-header multipart upload; it uses the same executeUpload path and response handling as
     * uploadFileWithParams.
     */
    public void uploadSimplifyFileWithParams(final Context context,
                                             @NonNull final String url,
                                             Map<String, String> extra,
                                             String fileName,
                                             File file,
                                             final ResultListener<String> listener) {
        long currentTime = System.currentTimeMillis();
        DeviceInfo deviceInfo = SdkCore.getInstance().getDeviceInfo();
        // Empty or null extra selects the lite overload without extra.
        Map<String, String> httpHeaders = (extra != null && !extra.isEmpty()) ? deviceInfo.buildLiteParams(context, extra, currentTime) : deviceInfo.buildLiteParams(context, currentTime);

        executeUpload(context, url, httpHeaders, fileName, file, new ResultListener<String>() {

            @Override
            public void onResult(int resultCode, String resultDesc, String result) {

                String resultData = "";
                boolean requestError = false;

                if (resultCode != ResultCode.CODE_OK) {
                    // Only failures are logged; success goes to the caller decrypted or as "".
                    Logger.tag("HttpHelper").printer().log("url -> %s\nPost File Error: resultCode = %s, resultDesc = %s", url, resultCode, resultDesc);
                    requestError = true;
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // 解密
                        resultData = CryptoUtil.decrypt(HttpHelper.this.getEncryptKey(context), result);
                    }
                }

                if (listener != null) {
                    if (requestError) {
                        listener.onResult(resultCode, resultDesc, null);
                    } else {
                        listener.onResult(resultCode, resultDesc, resultData);
                    }
                }
            }
        });
    }


    /**
     * Builds and enqueues a GET: each header entry is set on the request, and params are encoded
     * into a query string appended after "?".
     */
    public void executeGet(final Context context,
                           @NonNull final String url,
                           Map<String, String> headers,
                           Map<String, String> params,
                           final ResultListener<String> listener) {

        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value with the same name; map keys are unique, so
                // each header name is sent once.
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }

        // Keys and values are URL-encoded (UTF-8) and appended in the map's iteration order.
        // For example {a=1,b="x y"} gives "a=1&b=x%20y".
        StringBuffer buffer = new StringBuffer();
        // initIndex acts as a first-entry flag so "&" is written only between pairs, never before
        // the first.
        if (params != null && !params.isEmpty()) {
            int initIndex = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (initIndex == 0) {
                    initIndex++;
                } else {
                    buffer.append("&");
                }
                buffer.append(Uri.encode(entry.getKey()));
                buffer.append("=");
                buffer.append(Uri.encode(entry.getValue()));
            }
        }
        requestBuilder.url(url + "?" + buffer.toString());
        requestBuilder.get();

        Request request = requestBuilder.build();
        // enqueue runs the call on OkHttp's dispatcher threads and returns at once;
        // ResponseCallback turns the response into a listener call.
        client.newCall(request).enqueue(new ResponseCallback(context, listener));
    }

    /**
     * Builds and enqueues a POST of the given JSON string with the UTF-8 JSON content type and the
     * given headers.
     */
    public void executePost(final Context context,
                            @NonNull final String url,
                            Map<String, String> headers,
                            String json,
                            final ResultListener<String> listener) {

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        // The charset in contentType makes OkHttp encode the JSON string as UTF-8.
        requestBuilder.post(RequestBody.create(MediaType.parse(contentType), json));

        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new ResponseCallback(context, listener));
    }

    /**
     * Builds and enqueues a multipart/form-data POST holding one part named "file" with the given
     * file name.
     */
    public void executeUpload(final Context context,
                              @NonNull final String url,
                              Map<String, String> headers,
                              String fileName,
                              File file,
                              final ResultListener<String> listener) {

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        // The file is given as a File, so its bytes are read when OkHttp writes the request, not
        // when this method runs.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                        "file",
                        fileName,
                        RequestBody.create(
                                MediaType.parse("application/octet-stream"),
                                file)
                )
                .build();
        builder.post(requestBody);
        Request request = builder.build();
        // Asynchronous like the other execute methods; the result arrives later through
        // ResponseCallback.
        client.newCall(request).enqueue(new ResponseCallback(context, listener));
    }
}
