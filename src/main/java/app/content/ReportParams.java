/*
 * Builds the key-value parameter maps that go with reported events, returning a fresh HashMap on
 * each call that the caller owns. Numbers and booleans are stored as decimal or "true"/"false"
 * text through String.valueOf. String arguments other than unit_id are stored as given and may be
 * null. The ad-level builders share the unit_id, platform, ad_type and ad_id keys, the same names
 * that AdLockReporter.checkAndReportLockAds parses, and add group_pos only for a non-zero
 * position.
 */
package app.content;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 上报参数
 * 保存参数 键值对
 */
public class ReportParams {

    /**
     * String.valueOf turns a null unitId into the text "null" rather than a null value, so the
     * unit_id key always holds a string.
     */
    public static HashMap<String, String> buildUnitParams(String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        return params;
    }

    /**
     * Example: ("a1", 3) gives {unit_id=a1, platform=3}.
     */
    public static HashMap<String, String> buildUnitPlatformParams(String unitId, int platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        return params;
    }

    /**
     * adId is stored as given, so a null adId leaves the key mapped to null, which HashMap
     * permits; time is an int written in decimal.
     */
    public static HashMap<String, String> buildAdTimeParams(String unitId, int platform, int adType, String adId,
                                                            int time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        params.put("time", String.valueOf(time));
        return params;
    }

    /**
     * A position of 0 is left out entirely rather than sent as "0"; position 2 adds group_pos=2.
     */
    public static HashMap<String, String> buildGroupAdShowParams(int groupPosition, String unitId, int platform,
                                                                 int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        return params;
    }

    /**
     * Only the status key is written, as decimal text.
     */
    public static HashMap<String, String> buildStatusParams(int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        return params;
    }

    /**
     * Writes the same keys, under the same group_pos rule, as buildGroupAdShowParams.
     */
    public static HashMap<String, String> buildGroupAdLoadParams(int groupPosition, String unitId, int platform,
                                                                 int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        return params;
    }

    /**
     * errorCode is written as decimal text, while the message is normalized below.
     */
    public static HashMap<String, String> buildGroupAdErrorParams(int groupPosition, String unitId, int platform,
                                                                  int adType, String adId, int errorCode,
                                                                  String errorMsg) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        params.put("error_code", String.valueOf(errorCode));
        // A null or empty message becomes "", so error_msg always maps to a non-null string.
        if (TextUtils.isEmpty(errorMsg)) {
            params.put("error_msg", "");
        } else {
            params.put("error_msg", errorMsg);
        }
        return params;
    }

    public static HashMap<String, String> buildGroupAdMsgParams(int groupPosition, String unitId, int platform,
                                                                int adType, String adId, String msg) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        // Unlike error_msg above, msg is stored as given and can map to null.
        params.put("msg", msg);
        return params;
    }

    /**
     * stayTime is a long, so large durations are written in full without truncation to int.
     */
    public static HashMap<String, String> buildStayTimeParams(int id, String name, long stayTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("name", name);
        params.put("stay_time", String.valueOf(stayTime));
        return params;
    }

    public static HashMap<String, String> buildAndroidIdParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        // Reads ANDROID_ID from Settings.Secure through the context's ContentResolver, so context
        // must be non-null or the call throws NullPointerException.
        params.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return params;
    }

    public static HashMap<String, String> buildEnableParams(Context context, boolean isEnable) {
        HashMap<String, String> params = new HashMap<>();
        // Only the flag is written, as "true" or "false".
        params.put("enable", String.valueOf(isEnable));
        return params;
    }

    /**
     * Produces the same single-key map as buildUnitParams, buildUnitIdParams and
     * buildUnitOnlyAltParams.
     */
    public static HashMap<String, String> buildUnitOnlyParams(String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        return params;
    }

    public static HashMap<String, String> buildUnitPlatformOnlyParams(String unitId, int platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        return params;
    }

    /**
     * Carries ad_type and time but no platform key, unlike buildAdTimeParams.
     */
    public static HashMap<String, String> buildAdTypeTimeParams(String unitId, int adType, int time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("ad_type", String.valueOf(adType));
        params.put("time", String.valueOf(time));
        return params;
    }

    /**
     * The platformId argument is written under the plain platform key, next to channel_id and
     * page.
     */
    public static HashMap<String, String> buildChannelPageParams(String unitId, int platformId, int channelId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platformId));
        params.put("channel_id", String.valueOf(channelId));
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * Writes the same five keys as buildAdTimeParams and buildAdStayParams.
     */
    public static HashMap<String, String> buildAdFillParams(String unitId, int platform, int adType, String adId,
                                                            int time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        params.put("time", String.valueOf(time));
        return params;
    }

    public static HashMap<String, String> buildUnitPlatformNameParams(String unitId, int platform, String adId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        return params;
    }

    /**
     * desc is stored as given and may be null.
     */
    public static HashMap<String, String> buildUnitDescParams(String unitId, String desc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("desc", desc);
        return params;
    }

    /**
     * Same group_pos rule and keys as the other group builders.
     */
    public static HashMap<String, String> buildGroupAdClickParams(int groupPosition, String unitId, int platform,
                                                                  int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        return params;
    }

    public static HashMap<String, String> buildUnitIdParams(String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        return params;
    }

    /**
     * Writes unit_id and platform only.
     */
    public static HashMap<String, String> buildUnitPlatformCodeParams(String unitId, int platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        return params;
    }

    /**
     * Example: ("a1", 3, 2) gives unit_id=a1, platform=3, page=2.
     */
    public static HashMap<String, String> buildPageParams(String unitId, int platform, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("page", String.valueOf(page));
        return params;
    }

    public static HashMap<String, String> buildAdStayParams(String unitId, int platform, int adType, String adId,
                                                            int time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        params.put("time", String.valueOf(time));
        return params;
    }

    /**
     * type is stored as given and may be null.
     */
    public static HashMap<String, String> buildTypeParams(String unitId, int platform, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("type", type);
        return params;
    }

    /**
     * Same keys as buildGroupAdClickParams; position 0 again omits group_pos.
     */
    public static HashMap<String, String> buildGroupAdPriceParams(int groupPosition, String unitId, int platform,
                                                                  int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        return params;
    }

    public static HashMap<String, String> buildUnitOnlyAltParams(String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        return params;
    }

    /**
     * Same two keys as buildUnitPlatformParams.
     */
    public static HashMap<String, String> buildUnitPlatformAltParams(String unitId, int platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        return params;
    }

    /**
     * Same five keys as buildAdTimeParams, with adId again stored as given.
     */
    public static HashMap<String, String> buildAdTimeAltParams(String unitId, int platform, int adType, String adId,
                                                               int time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        params.put("time", String.valueOf(time));
        return params;
    }

    /**
     * code goes in as decimal text; desc is stored as given.
     */
    public static HashMap<String, String> buildCodeDescParams(String unitId, int code, String desc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("code", String.valueOf(code));
        params.put("desc", desc);
        return params;
    }

    /**
     * The last group builder, with the same keys and group_pos rule as the others.
     */
    public static HashMap<String, String> buildGroupAdDetailParams(int groupPosition, String unitId, int platform,
                                                                   int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPosition != 0) {
            params.put("group_pos", String.valueOf(groupPosition));
        }
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platform));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        return params;
    }
}
