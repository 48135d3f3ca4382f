package app.content;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import app.prefs.BasePrefs;

/**
 * Preferences in the IAD_CONTENT_NEWS file. Keys ending in an underscore are prefixes joined to a
 * unit id, for example NEWS_LIST_ID_ plus abc gives NEWS_LIST_ID_abc.
 */
public class NewsConfigStore extends BasePrefs {
    /**
     * Global keys without a suffix, shared by every unit id.
     */
    private static final String NEWS_SPLASH_INDEX = "NEWS_SPLASH_INDEX";

    private static final String NEWS_SPLASH_LAST_TIME = "NEWS_SPLASH_LAST_TIME";

    private static final String NEWS_SPLASH_LIMIT = "NEWS_SPLASH_LIMIT";
    private static final String NEWS_SPLASH_LIMIT_REFRESH_TIME = "NEWS_SPLASH_LIMIT_REFRESH_TIME";

    private static final String NEWS_SORT = "NEWS_SORT_";

    private static final String NEWS_PLATFORM = "NEWS_PLATFORM_";
    private static final String NEWS_LIST_ID = "NEWS_LIST_ID_";

    private static final String NEWS_FIRST_ID = "NEWS_FIRST_ID_";
    private static final String NEWS_SECOND_ID = "NEWS_SECOND_ID_";
    private static final String VIDEO_FIRST_ID = "VIDEO_FIRST_ID_";
    private static final String VIDEO_SECOND_ID = "VIDEO_SECOND_ID_";
    private static final String NEWS_SUBSCRIBE_NO_ENABLE = "NEWS_SUBSCRIBE_NO_ENABLE_";
    private static final String NEWS_VIDEO_DISABLE = "NEWS_VIDEO_DISABLE_";
    private static final String KS_NEWS_POSID = "KS_NEWS_POS_ID_";

    public NewsConfigStore(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public String getPrefName() {
        return "IAD_CONTENT_NEWS";
    }

    public void setNewsSplashIndex(int order) {
        putInt(NEWS_SPLASH_INDEX, order);
    }

    public int getNewsSplashIndex() {
        return getInt(NEWS_SPLASH_INDEX, 0);
    }

    /**
     * Returns an empty string, never null from this default, when nothing is stored.
     */
    public String getKsNewsPosId(String id) {
        return getString(KS_NEWS_POSID + id, "");
    }

    public void setNewsSplashLastTime(long time) {
        putLong(NEWS_SPLASH_LAST_TIME, time);
    }

    public long getNewsSplashLastTime() {
        return getLong(NEWS_SPLASH_LAST_TIME, 0L);
    }

    public void setNewsSplashLimit(int limit) {
        putInt(NEWS_SPLASH_LIMIT, limit);
    }

    public void setNewsSplashLimitRefreshTime(long time) {
        putLong(NEWS_SPLASH_LIMIT_REFRESH_TIME, time);
    }

    public void setNewsSort(String id, String sort) {
        putString(NEWS_SORT + id, sort);
    }

    public void setNewsPlatform(String id, int platform) {
        putInt(NEWS_PLATFORM + id, platform);
    }

    public void setKsNewsPosId(String id, String posId) {
        putString(KS_NEWS_POSID + id, posId);
    }

    /**
     * Writes all five ids together, each with its own prefix and the same unit id.
     */
    public void saveNewsIds(String id, String list, String first, String second, String vFirst, String vSecond) {
        putString(NEWS_LIST_ID + id, list);
        putString(NEWS_FIRST_ID + id, first);
        putString(NEWS_SECOND_ID + id, second);
        putString(VIDEO_FIRST_ID + id, vFirst);
        putString(VIDEO_SECOND_ID + id, vSecond);
    }

    public void setNewsSubscribeNoEnable(String id, boolean disable) {
        putBoolean(NEWS_SUBSCRIBE_NO_ENABLE + id, disable);
    }

    public void setNewsVideoDisable(String id, boolean disable) {
        putBoolean(NEWS_VIDEO_DISABLE + id, disable);
    }

    public boolean isNewsSubscribeNoEnable(String id) {
        return getBoolean(NEWS_SUBSCRIBE_NO_ENABLE + id, false);
    }

    public boolean isNewsVideoDisable(String id) {
        return getBoolean(NEWS_VIDEO_DISABLE + id, false);
    }

    public int getNewsPlatform(String id) {
        // 0 when nothing is stored.
        return getInt(NEWS_PLATFORM + id, 0);
    }

    public int getNewsSplashLimit() {
        // With no stored value the limit is Integer.MAX_VALUE, so no splash limit applies.
        return getInt(NEWS_SPLASH_LIMIT, Integer.MAX_VALUE);
    }

    public String getNewsSort(String id) {
        return getString(NEWS_SORT + id, "");
    }

    public long getNewsSplashLimitRefreshTime() {
        // Defaults to 24 hours, that is 86,400,000 ms.
        return getLong(NEWS_SPLASH_LIMIT_REFRESH_TIME, TimeUnit.HOURS.toMillis(24));
    }

    public String getNewsFirstId(String id) {
        return getString(NEWS_FIRST_ID + id, "");
    }

    public String getNewsListId(String id) {
        return getString(NEWS_LIST_ID + id, "");
    }

    public String getNewsSecondId(String id) {
        return getString(NEWS_SECOND_ID + id, "");
    }

    public String getVideoFirstId(String id) {
        return getString(VIDEO_FIRST_ID + id, "");
    }

    public String getVideoSecondId(String id) {
        return getString(VIDEO_SECOND_ID + id, "");
    }
}
