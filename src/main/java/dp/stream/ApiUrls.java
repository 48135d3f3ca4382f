/*
 * Builds absolute endpoint URLs for the stream service by appending fixed paths to a base URL. The
 * base is the HostSettings host when one is set, and a built-in default otherwise. The base is
 * read on every call, so a host change applies to any URL built afterwards.
 */
package dp.stream;

import android.net.Uri;

import androidx.annotation.NonNull;

import dp.core.HostSettings;

public class ApiUrls {
    @NonNull
    public static String getStreamUrl() {
        return getBaseUrl() + "/data/stream/v3/";
    }

    @NonNull
    public static String addStartTime(String url) {
        // Any occurrence of "startTime=" anywhere in the string leaves the URL as it is. Otherwise
        // the current time in milliseconds is appended; for example, "…/v3/?a=1" becomes
        // "…/v3/?a=1&startTime=<now in ms>".
        Uri raw = Uri.parse(url);
        if (!raw.toString().contains("startTime=")) {
            return raw.buildUpon().appendQueryParameter("startTime", String.valueOf(System.currentTimeMillis())).build().toString();
        }
        return raw.toString();
    }

    @NonNull
    public static String getRegisterTokenUrl() {
        return getBaseUrl() + "/access_token/register/wap/v4/";
    }

    @NonNull
    public static String getConfigUrl() {
        return getBaseUrl() + "/config/stream/v1";
    }

    @NonNull
    public static String getArticleInfoUrl() {
        return getBaseUrl() + "/data/stream/article/info/v4/";
    }

    @NonNull
    public static String getVideoModelUrl() {
        return getBaseUrl() + "/data/video/model/v1/";
    }

    @NonNull
    public static String getItemActionUrl() {
        return getBaseUrl() + "/data/stream/item_action/v1/";
    }

    @NonNull
    public static String getReportUrl() {
        return getBaseUrl() + "/feedback/report/commit";
    }

    @NonNull
    public static String getRelatedUrl() {
        // The result holds two %s placeholders and must go through String.format before use.
        return getBaseUrl() + "/data/stream/related/v1/%s/%s/";
    }

    @NonNull
    public static String getCommentUrlTemplate() {
        // Hangs off the base URL like the other endpoints, so the host override reaches the comment page too.
        return getBaseUrl() + "/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }


    @NonNull
    public static String getAdConfigUrl() {
        return getBaseUrl() + "/config/ad_site/v3/";
    }

    @NonNull
    private static String getBaseUrl() {
        String url = HostSettings.INSTANCE.getHost();
        // A null or empty host counts as unset and falls back to the default.
        if (url != null && url.length() > 0) {
            return url;
        }
        return "https://mercury-sdk.snssdk.com";
    }

}
