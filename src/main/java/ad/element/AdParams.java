/*
 * Static builders of String-to-String maps that go with ad report events. Each call returns a new
 * HashMap keyed by unit_id plus some of group_pos, platform, ad_type, ad_id, price, time,
 * download_tip, code, desc, msg and similar keys. Numbers and booleans pass through
 * String.valueOf, and codeId does too, so a null codeId is stored as the text "null". String
 * arguments such as adSdkSlotId, msg and desc are stored unchanged, so they may be null values. In
 * every builder that takes groupPos, a zero leaves out the group_pos key.
 */
package ad.element;

import android.text.TextUtils;

import java.util.HashMap;

public class AdParams {

    // 自定义事件参数

    public static HashMap<String, String> buildAdParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        return params;
    }

    /**
     * Same keys as buildAdParams plus error_code. A code of Integer.MIN_VALUE is written as
     * "-2147483648".
     */
    public static HashMap<String, String> buildAdErrorParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, int code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("error_code", String.valueOf(code));
        return params;
    }

    /**
     * price is added only when it is non-null, through Float's text form, so 1.5f becomes "1.5". A
     * zero or negative price is still written.
     */
    public static HashMap<String, String> buildAdPriceParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, Float price) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        return params;
    }

    /**
     * Adds download_tip as "true" or "false" to the keys of buildAdPriceParams.
     */
    public static HashMap<String, String> buildPriceDownloadParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, Float price, boolean isDownloadTip) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("download_tip", String.valueOf(isDownloadTip));
        return params;
    }

    /**
     * A non-empty priceCents takes precedence over price, and price is then never read. Only when
     * priceCents is null or empty is price used, and only if it is above zero. ritId and requestId
     * are added only when they are non-empty.
     */
    public static HashMap<String, String> buildAdDetailParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, Float price, boolean isDownloadTip,
                                     String ritId, String priceCents, String requestId) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        if (!TextUtils.isEmpty(priceCents)) {
            float priceVal;
            try {
                // An unparsable value becomes 0, which the check below turns into no price key.
                priceVal = Float.parseFloat(priceCents);
            } catch (NumberFormatException e) {
                priceVal = 0f;
                e.printStackTrace();
            }
            // Divides by 100 only for positive values. For example, "1250" gives 12.5 and is
            // stored as "12.5", while "0" or "-5" leave out price.
            if (priceVal > 0) {
                // 价格除以100
                params.put("price", String.valueOf(priceVal / 100f));
            }
        } else {
            if (price != null && price > 0) {
                params.put("price", String.valueOf(price));
            }
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("download_tip", String.valueOf(isDownloadTip));
        if (!TextUtils.isEmpty(ritId)) {
            params.put("ritId", ritId);
        }
        if (!TextUtils.isEmpty(requestId)) {
            params.put("requestId", requestId);
        }
        return params;
    }

    /**
     * msg is stored under msg as given, with no empty check.
     */
    public static HashMap<String, String> buildAdMsgParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, String msg) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("msg", msg);
        return params;
    }

    /**
     * Like buildAdParams with download_tip added; there is no price key.
     */
    public static HashMap<String, String> buildAdDownloadParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, boolean isDownloadTip) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("download_tip", String.valueOf(isDownloadTip));
        return params;
    }

    /**
     * The result has a single unit_id entry.
     */
    public static HashMap<String, String> buildUnitParams(String codeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        return params;
    }

    /**
     * All three values are written as given, including zero, and there is no group_pos key.
     */
    public static HashMap<String, String> buildUnitTimeParams(String codeId, int groupPos, int showingTimeMs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        params.put("ad_type", String.valueOf(groupPos));
        params.put("time", String.valueOf(showingTimeMs));
        return params;
    }

    /**
     * The slot keys without group_pos, for events that have no group position.
     */
    public static HashMap<String, String> buildSlotParams(String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        return params;
    }

    /**
     * Adds time from totalTimeMs, written even when it is zero or negative.
     */
    public static HashMap<String, String> buildSlotTotalTimeParams(String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, int totalTimeMs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("time", String.valueOf(totalTimeMs));
        return params;
    }

    /**
     * The price key appears only for a non-null price; time is always present.
     */
    public static HashMap<String, String> buildSlotTimePriceParams(String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, int timeCost, Float price) {
        HashMap<String, String> params = new HashMap<>();
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("time", String.valueOf(timeCost));
        return params;
    }

    /**
     * Sends the result code as code and msg as desc, for example 0 becomes "0".
     */
    public static HashMap<String, String> buildUnitCodeParams(String codeId, int code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        params.put("code", String.valueOf(code));
        params.put("desc", msg);
        return params;
    }

    /**
     * desc is stored unchanged, even when it is null or empty.
     */
    public static HashMap<String, String> buildUnitDescParams(String codeId, String desc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        params.put("desc", desc);
        return params;
    }

    /**
     * need_click holds "true" or "false" from enabled, next to the slot keys.
     */
    public static HashMap<String, String> buildNeedClickParams(boolean enabled, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("need_click", String.valueOf(enabled));
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        return params;
    }

    /**
     * Produces the same key set as buildPriceDownloadParams for the same arguments.
     */
    public static HashMap<String, String> buildPriceDownloadTipParams(int groupPos, String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, Float price, boolean isDownloadTip) {
        HashMap<String, String> params = new HashMap<>();
        if (groupPos != 0) {
            params.put("group_pos", String.valueOf(groupPos));
        }
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("download_tip", String.valueOf(isDownloadTip));
        return params;
    }

    /**
     * One unit_id entry; a null codeId gives "null".
     */
    public static HashMap<String, String> buildUnitIdParams(String codeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        return params;
    }

    /**
     * Slot keys plus time from timeCost; there is no price key.
     */
    public static HashMap<String, String> buildSlotTimeCostParams(String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, int timeCost) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("time", String.valueOf(timeCost));
        return params;
    }

    /**
     * Same result as buildSlotTimePriceParams for the same arguments; price appears only when
     * non-null.
     */
    public static HashMap<String, String> buildSlotCostPriceParams(String codeId, int adNetworkPlatformId, int adNetworkFormat, String adSdkSlotId, int timeCost, Float price) {
        HashMap<String, String> params = new HashMap<>();
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("unit_id", String.valueOf(codeId));
        params.put("platform", String.valueOf(adNetworkPlatformId));
        params.put("ad_type", String.valueOf(adNetworkFormat));
        params.put("ad_id", adSdkSlotId);
        params.put("time", String.valueOf(timeCost));
        return params;
    }

    /**
     * Single unit_id entry, built the same way as buildUnitParams.
     */
    public static HashMap<String, String> buildUnitOnlyParams(String codeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        return params;
    }

    /**
     * Single unit_id entry through String.valueOf.
     */
    public static HashMap<String, String> buildUnitIdOnlyParams(String codeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        return params;
    }

    /**
     * Returns a new one-entry map on every call, so callers may add keys to it.
     */
    public static HashMap<String, String> buildSingleUnitParams(String codeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(codeId));
        return params;
    }
}
