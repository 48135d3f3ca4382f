/*
 * Stores ad SDK flags, counters, a first-open time, a connection URL and two JSON-encoded config
 * lists, using the get and put helpers inherited from BasePrefs, and reports "IAD_CACHE" as its
 * preference name. Several keys are built by appending a position, ad number or id to a fixed
 * prefix, so each one gets its own entry. The config lists are turned into one Gson string under
 * one key; when the stored string is absent or empty they read back as null, not as an empty list.
 * Counters are raised by reading the stored value and writing it back plus one.
 */
package ad.element;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.BasePrefs;

import java.util.ArrayList;

public class AdStateCache extends BasePrefs {

    public AdStateCache(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getPrefName() {
        return "IAD_CACHE";
    }

    public boolean isDisableAll() {
        // Reads false until setDisableAll(true) has been stored.
        return getBoolean("DISABLE_ALL", false);
    }

    public void setDisableAll(boolean flag) {
        putBoolean("DISABLE_ALL", flag);
    }

    public boolean isLockEnabled() {
        return getBoolean("IAD_SDK_ENABLE_LOCK", false);
    }

    public void setLockEnabled(boolean enable) {
        putBoolean("IAD_SDK_ENABLE_LOCK", enable);
    }

    /**
     * 是否是ru用户
     */
    public boolean isRuCheckEnabled() {
        // Defaults to false, so this check stays off until setRuCheckEnabled(true) is written.
        return getBoolean("IAD_SDK_ENABLE_R_U_CHECK", false);
    }

    /**
     * 设置ru用户
     */
    public void setRuCheckEnabled(boolean enable) {
        putBoolean("IAD_SDK_ENABLE_R_U_CHECK", enable);
    }

    public boolean isInAppSceneDisabled() {
        // Defaults to false, meaning the in-app scene counts as enabled until a value is stored.
        return getBoolean("IAD_SDK_DISABLE_IN_APP_SCENE", false);
    }

    public void setInAppSceneDisabled(boolean disabled) {
        putBoolean("IAD_SDK_DISABLE_IN_APP_SCENE", disabled);
    }

    /**
     * 深度事件缓存
     */
    public void setDeepEventGroup(ArrayList<EventGroupConfig> deepEventGroup) {
        // The whole list becomes one JSON string under a single key, so each call replaces any
        // earlier list rather than merging with it.
        Gson gson = new Gson();
        String json = gson.toJson(deepEventGroup);
        putString("IAD_DEEP_EVENT_GROUP", json);
    }

    public ArrayList<EventGroupConfig> getDeepEventGroup() {
        // TextUtils.isEmpty covers both null and "", so a never-written key and an empty stored
        // string both make this method return null; callers must check for null.
        String json = optString("IAD_DEEP_EVENT_GROUP", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // Decoded the same way as getDeepEventConfigList: the anonymous TypeToken subclass keeps
        // the element type so Gson builds EventGroupConfig objects.
        return gson.fromJson(json, new TypeToken<ArrayList<EventGroupConfig>>() {
        }.getType());
    }

    /**
     * 深度事件已报告缓存
     */
    public boolean isSendDeepEvent(int adNum) {
        // One key per ad number, e.g. adNum 3 reads "IAD_SEND_DEEP_EVENT_3", which stays false
        // until markSendDeepEvent(3) writes true.
        return getBoolean("IAD_SEND_DEEP_EVENT_" + adNum, false);
    }

    public void markSendDeepEvent(int adNum) {
        putBoolean("IAD_SEND_DEEP_EVENT_" + adNum, true);
    }

    /**
     * 首次开启
     */
    public boolean isFirstOpen() {
        // Unlike the other flags this defaults to true, so a store that has never been written
        // reports a first open until setFirstOpen(false) is stored.
        return getBoolean("FIRST_OPEN", true);
    }

    public void setFirstOpen(boolean firstOpen) {
        putBoolean("FIRST_OPEN", firstOpen);
    }

    /**
     * 首次启动时间
     */
    public long getFirstOpenTime() {
        // 0 is returned when no time has been stored yet.
        return getLong("FIRST_OPEN_TIME", 0);
    }

    public void setFirstOpenTime(long time) {
        putLong("FIRST_OPEN_TIME", time);
    }

    public String getConnectionUrl() {
        // Read without a default argument, so the result for a missing key is whatever
        // BasePrefs.getString yields.
        return getString("AD_SDK_CONNECTION_URL");
    }


    public void setConnectionUrl(String url) {
        putString("AD_SDK_CONNECTION_URL", url);
    }

    public boolean isOutAppSceneDisabled() {
        // Defaults to true: the out-of-app scene counts as disabled until a value is written.
        return getBoolean("IAD_SDK_DISABLE_OUT_APP_SCENE", true);
    }

    public void setOutAppSceneDisabled(Boolean disabled) {
        // A null argument stores false (enabled), which differs from the true that
        // isOutAppSceneDisabled reports while the key has never been written.
        if (disabled == null) {
            putBoolean("IAD_SDK_DISABLE_OUT_APP_SCENE", false);
        } else {
            putBoolean("IAD_SDK_DISABLE_OUT_APP_SCENE", disabled);
        }
    }

    /**
     * 是否显示下载确认框
     */
    public boolean isDownloadConfirmDialog() {
        // Defaults to false when the key has never been written.
        return getBoolean("DOWNLOAD_CONFIRM_DIALOG", false);
    }

    public boolean isBdNewsClosed() {
        return getBoolean("IS_CLOSED_BD_NEWS", false);
    }

    public void setBdNewsClosed(boolean closed) {
        putBoolean("IS_CLOSED_BD_NEWS", closed);
    }

    public void markMoreThanPrice(int position) {
        // Position keyed and only ever set to true here, e.g. position 2 writes
        // "IAD_MORE_THAN_PRICE_2".
        putBoolean("IAD_MORE_THAN_PRICE_" + position, true);
    }

    public boolean isMoreThanPrice(int position) {
        return getBoolean("IAD_MORE_THAN_PRICE_" + position, false);
    }

    public void markMoreThanPriceByIds(String id) {
        // No separator follows the prefix, so id "7" writes "IAD_MORE_THAN_PRICE_BY_IDS7"; an int
        // position cannot produce these keys, so the two families stay apart.
        putBoolean("IAD_MORE_THAN_PRICE_BY_IDS" + id, true);
    }

    public boolean isMoreThanPriceByIds(String id) {
        return getBoolean("IAD_MORE_THAN_PRICE_BY_IDS" + id, false);
    }

    public int getFeedNumber(int position) {
        return getInt("IAD_FEED_NUMBER_" + position, 0);
    }

    public void incrementFeedNumber(int position) {
        // The count is read and then written back plus one; e.g. a stored 4 becomes 5, and a
        // never-written position goes from 0 to 1.
        int feedNumber = getFeedNumber(position);
        int newFeedNumber = feedNumber + 1;
        putInt("IAD_FEED_NUMBER_" + position, newFeedNumber);
    }

    /**
     * 广告总数统计
     */
    public int getAdNumber(int position) {
        return getInt("IAD_AD_NUMBER_" + position, 0);
    }

    public void incrementAdNumber(int position) {
        // Same read-then-write pattern as incrementFeedNumber but under "IAD_AD_NUMBER_" keys; the
        // local names say feed number, yet the value is the ad count for that position.
        int feedNumber = getAdNumber(position);
        int newFeedNumber = feedNumber + 1;
        putInt("IAD_AD_NUMBER_" + position, newFeedNumber);
    }

    /**
     * 深度使用次数统计
     */
    public int getDeepEventNumber(String deepId) {
        return getInt("IAD_AD_DEEP_EVENT_NUMBER_" + deepId, 0);
    }

    public void incrementDeepEventNumber(String deepId) {
        // Keyed by the deep id string, starting from 0 for an id never counted.
        int deepEventNumber = getDeepEventNumber(deepId);
        int newDeepEventNumber = deepEventNumber + 1;
        putInt("IAD_AD_DEEP_EVENT_NUMBER_" + deepId, newDeepEventNumber);
    }

    /**
     * 深度事件ID缓存
     */
    public void setDeepEventConfigList(ArrayList<DeepEventConfig> deepEventConfigList) {
        Gson gson = new Gson();
        // Like setDeepEventGroup, the whole list is replaced under one key on every call.
        String json = gson.toJson(deepEventConfigList);
        putString("IAD_DEEP_EVENT_CONFIG_LIST", json);
    }

    public ArrayList<DeepEventConfig> getDeepEventConfigList() {
        String json = optString("IAD_DEEP_EVENT_CONFIG_LIST", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // TypeToken keeps the generic element type so Gson builds DeepEventConfig objects instead of
        // maps.
        return gson.fromJson(json, new TypeToken<ArrayList<DeepEventConfig>>() {
        }.getType());
    }
}
