/*
 * Stores ad-related flags, counters, a URL and the deep event config list in the preference store
 * named by getPrefName, through the BasePrefs put and get helpers. Missing flags read as false,
 * except the first-open flag, which reads as true. Counters and one-time marks are stored per
 * caller under a prefix plus an int, and the config list is kept as a Gson JSON string.
 */
package ad.element;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.BasePrefs;

import java.util.ArrayList;

public class AdPrefs extends BasePrefs {

    private static final String DISABLE_ALL = "DISABLE_ALL";
    private static final String IS_CLOSED_BD_NEWS = "IS_CLOSED_BD_NEWS";
    private static final String DOWNLOAD_CONFIRM_DIALOG = "DOWNLOAD_CONFIRM_DIALOG";

    private static final String FIRST_OPEN = "FIRST_OPEN";
    private static final String FIRST_OPEN_TIME = "FIRST_OPEN_TIME";
    /**
     * Prefixes ending in an underscore get an int appended, so getAdNumber(42) reads the key
     * IAD_AD_NUMBER_42 and each hash or mode has its own value.
     */
    private static final String IAD_AD_NUMBER = "IAD_AD_NUMBER_";
    private static final String IAD_FEED_NUMBER = "IAD_FEED_NUMBER_";
    private static final String AD_SDK_CONNECTION_URL = "AD_SDK_CONNECTION_URL";
    private static final String IAD_MORE_THAN_PRICE = "IAD_MORE_THAN_PRICE_";
    private static final String IAD_SEND_DEEP_EVENT = "IAD_SEND_DEEP_EVENT_";
    private static final String IAD_DEEP_EVENT_CONFIG_LIST = "IAD_DEEP_EVENT_CONFIG_LIST";

    @Override
    @NonNull
    public String getPrefName() {
        return "IAD_CACHE";
    }

    public void setClosedBdNews(boolean enable) {
        putBoolean(IS_CLOSED_BD_NEWS, enable);
    }

    public void setDisableAll(boolean disable) {
        putBoolean(DISABLE_ALL, disable);
    }

    public boolean isDisableAll() {
        return getBoolean(DISABLE_ALL, false);
    }

    public boolean isClosedBdNews() {
        return getBoolean(IS_CLOSED_BD_NEWS, false);
    }

    public boolean isDownloadConfirmDialog() {
        return getBoolean(DOWNLOAD_CONFIRM_DIALOG, false);
    }

    public int getAdNumber(int classHashCode) {
        return getInt(IAD_AD_NUMBER + classHashCode, 0);
    }

    /**
     * Reads the stored count, 0 if absent, and writes it plus one, so the first call stores 1.
     */
    public void incrementAdNumber(int classHashCode) {
        int adNumber = getAdNumber(classHashCode);
        putInt(IAD_AD_NUMBER + classHashCode, ++adNumber);
    }

    public int getFeedNumber(int classHashCode) {
        return getInt(IAD_FEED_NUMBER + classHashCode, 0);
    }

    public void incrementFeedNumber(int classHashCode) {
        int feedNumber = getFeedNumber(classHashCode);
        putInt(IAD_FEED_NUMBER + classHashCode, ++feedNumber);
    }

    public void setFirstOpenTime(long time) {
        putLong(FIRST_OPEN_TIME, time);
    }

    public long getFirstOpenTime() {
        return getLong(FIRST_OPEN_TIME, 0L);
    }

    public void setFirstOpen(boolean firstOpen) {
        putBoolean(FIRST_OPEN, firstOpen);
    }

    public boolean isFirstOpen() {
        // Defaults to true, so it reads as a first open until setFirstOpen(false) is called.
        return getBoolean(FIRST_OPEN, true);
    }

    public void setConnectionUrl(String url) {
        putString(AD_SDK_CONNECTION_URL, url);
    }

    public String getConnectionUrl() {
        return getString(AD_SDK_CONNECTION_URL);
    }

    /**
     * Only ever writes true; no method here clears the mark for a mode once it is set.
     */
    public void setMoreThanPrice(int mode) {
        putBoolean(IAD_MORE_THAN_PRICE + mode, true);
    }

    public boolean isMoreThanPrice(int mode) {
        return getBoolean(IAD_MORE_THAN_PRICE + mode, false);
    }

    public void setSendDeepEvent(int mode) {
        putBoolean(IAD_SEND_DEEP_EVENT + mode, true);
    }

    public boolean isSendDeepEvent(int mode) {
        return getBoolean(IAD_SEND_DEEP_EVENT + mode, false);
    }

    public void setDeepEventConfigList(ArrayList<DeepEventConfig> list) {
        putString(IAD_DEEP_EVENT_CONFIG_LIST, new Gson().toJson(list));
    }

    public ArrayList<DeepEventConfig> getDeepEventConfigList() {
        String json = getString(IAD_DEEP_EVENT_CONFIG_LIST, null);
        // An absent or empty stored string yields null, not an empty list, so callers must check
        // for null.
        if (TextUtils.isEmpty(json)) return null;
        // The anonymous TypeToken keeps the generic element type so that Gson builds
        // DeepEventConfig objects.
        return new Gson().fromJson(json, new TypeToken<ArrayList<DeepEventConfig>>() {

        }.getType());
    }

}
