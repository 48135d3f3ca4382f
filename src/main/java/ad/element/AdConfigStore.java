/*
 * Stores ad settings as typed key/value pairs through the BasePrefs helpers, under the store name
 * "IAD_L". Scalar values are written and read directly with fixed defaults. The order list is kept
 * as a JSON array through Gson, and the ad type array is kept as a comma-joined string. Each
 * getter returns its default (0, false, null or an empty array) when its key has never been
 * written.
 */
package ad.element;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import app.prefs.BasePrefs;

import java.util.List;

/**
 * 配置缓存类
 */
public class AdConfigStore extends BasePrefs {

    private static final String L_INTERVAL_TIME = "L_INTERVAL_TIME";
    private static final String L_PROTECT_TIME = "L_PROTECT_TIME";

    private static final String CUSTOM_L_INTERVAL_TIME = "CUSTOM_L_INTERVAL_TIME";
    private static final String CUSTOM_L_PROTECT_TIME = "CUSTOM_L_PROTECT_TIME";
    private static final String CUSTOM_L_ENABLE = "CUSTOM_L_ENABLE";
    private static final String L_BATTERY_ENABLE = "L_BATTERY_ENABLE";

    /**
     * 列表广告开关
     */
    private static final String UL_AD_ENABLE = "UL_AD_ENABLE";
    /**
     * 广告间隔数
     */
    private static final String UL_AD_INTERVAL_COUNT = "UL_AD_INTERVAL_COUNT";
    /**
     * 列表广告组配置
     */
    private static final String UL_AD_TYPES = "UL_AD_TYPES";
    /**
     * 顺序
     */
    private static final String L_ORDER = "L_ORDER";
    /**
     * 是否关闭设置
     */
    private static final String L_SETTING_DISABLE = "L_SETTING_DISABLE";

    public AdConfigStore(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getPrefName() {
        return "IAD_L";
    }

    public void setIntervalTime(long v) {
        putLong(L_INTERVAL_TIME, v);
    }

    public void setProtectTime(long v) {
        putLong(L_PROTECT_TIME, v);
    }

    public void setCustomIntervalTime(long v) {
        putLong(CUSTOM_L_INTERVAL_TIME, v);
    }

    public void setCustomProtectTime(long v) {
        putLong(CUSTOM_L_PROTECT_TIME, v);
    }

    public void setCustomEnabled(boolean v) {
        putBoolean(CUSTOM_L_ENABLE, v);
    }

    /**
     * A null argument is stored as true. isBatteryEnabled reads false when the key was never
     * written, so an unset key and a key set from null give different results.
     */
    public void setBatteryEnabled(Boolean v) {
        if (v == null) {
            putBoolean(L_BATTERY_ENABLE, true);
        } else {
            putBoolean(L_BATTERY_ENABLE, v);
        }
    }

    public void setAdIntervalCount(int v) {
        putInt(UL_AD_INTERVAL_COUNT, v);
    }

    public long getIntervalTime() {
        return getLong(L_INTERVAL_TIME, 0L);
    }

    public long getProtectTime() {
        return getLong(L_PROTECT_TIME, 0L);
    }

    public boolean isCustomEnabled() {
        return getBoolean(CUSTOM_L_ENABLE, false);
    }

    public long getCustomIntervalTime() {
        return getLong(CUSTOM_L_INTERVAL_TIME, 0L);
    }

    public long getCustomProtectTime() {
        return getLong(CUSTOM_L_PROTECT_TIME, 0L);
    }

    public void setOrder(List<Integer> v) {
        // Null and empty lists are both stored as an empty string, which getOrder turns back into
        // null, so an empty order never reads back as an empty list.
        if (v == null || v.isEmpty()) {
            putString(L_ORDER, "");
            return;
        }
        Gson gson = new Gson();
        putString(L_ORDER, gson.toJson(v));
    }

    public List<Integer> getOrder() {
        String k = getString(L_ORDER, "");
        if (TextUtils.isEmpty(k)) return null;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
        // Integer; for example "[2,0,1]" reads back as [2, 0, 1].
        return gson.fromJson(k, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public boolean isBatteryEnabled() {
        return getBoolean(L_BATTERY_ENABLE, false);
    }

    /**
     * 设置列表广告功能开关
     *
     * @param v true：开，false：关
     */
    public void setAdEnabled(boolean v) {
        putBoolean(UL_AD_ENABLE, v);
    }

    /**
     * 获取列表广告功能开关
     *
     * @return true：开，false：关
     */
    public boolean isAdEnabled() {
        return getBoolean(UL_AD_ENABLE, false);
    }

    /**
     * 获取广告间隔数
     *
     * @return 默认值：0
     */
    public int getAdIntervalCount() {
        return getInt(UL_AD_INTERVAL_COUNT, 0);
    }

    /**
     * 设置列表广告组选择结果
     */
    public void setAdTypes(int[] v) {
        // Null or empty input returns without writing, so the types stored before stay in place;
        // this method cannot clear them.
        if (v == null || v.length == 0) return;
        StringBuilder builder = new StringBuilder();
        for (int i : v) {
            builder.append(i);
            builder.append(",");
        }
        // Drops the trailing comma left by the loop: {3, 1, 2} builds "3,1,2," and is stored as
        // "3,1,2".
        builder.deleteCharAt(builder.length() - 1);
        putString(UL_AD_TYPES, builder.toString());
    }

    public int[] getAdTypes() {
        String v = getString(UL_AD_TYPES, null);
        // An unset or empty value yields an empty array rather than null, so callers can loop over
        // the result without a null check.
        if (v == null || v.isEmpty()) return new int[0];
        String[] t = v.split(",");
        int[] r = new int[t.length];
        for (int i = 0; i < t.length; i++) {
            // Each piece must be a plain integer; Integer.parseInt throws NumberFormatException
            // otherwise, and it is not caught here.
            r[i] = Integer.parseInt(t[i]);
        }
        return r;
    }

    public boolean isSettingDisabled() {
        return getBoolean(L_SETTING_DISABLE, false);
    }

    public void setSettingDisabled(boolean v) {
        putBoolean(L_SETTING_DISABLE, v);
    }
}
