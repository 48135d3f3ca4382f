/*
 * Stores ad configuration strings in one named preference file, keyed by a fixed prefix per ad
 * kind joined to a tag id, plus a single boolean flag. Each kind has a getter and setter pair over
 * the same string storage from BasePrefs, so "BANNER_7" and "DRAW_7" stay separate entries even
 * for the same tag id.
 */
package ad.element;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

public class AdConfigCache extends BasePrefs {
    public AdConfigCache(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getPrefName() {
        // Name of the backing preference file; changing it leaves every value written under the
        // old name unreachable.
        return "IAD_AD_CONFIG";
    }

    public String getBannerConfig(String tagId) {
        // Returns an empty string, never null from this default, when nothing was stored for the
        // tag id, so callers test with an emptiness check.
        return getString("BANNER_" + tagId, "");
    }

    public void setBannerConfig(String tagId, String content) {
        putString("BANNER_" + tagId, content);
    }

    public String getDrawConfig(String tagId) {
        return getString("DRAW_" + tagId, "");
    }

    public void setDrawConfig(String tagId, String content) {
        putString("DRAW_" + tagId, content);
    }

    public String getFeedConfig(String tagId) {
        return getString("FEED_" + tagId, "");
    }

    public void setFeedConfig(String tagId, String content) {
        putString("FEED_" + tagId, content);
    }

    public String getFullScreenVideoConfig(String tagId) {
        return getString("FULL_SCREEN_VIDEO_" + tagId, "");
    }

    public void setFullScreenVideoConfig(String tagId, String content) {
        putString("FULL_SCREEN_VIDEO_" + tagId, content);
    }

    public String getIntervalConfig(String tagId) {
        return getString("INTERVAL_" + tagId, "");
    }

    public void setIntervalConfig(String tagId, String content) {
        putString("INTERVAL_" + tagId, content);
    }

    public String getNativeConfig(String tagId) {
        return getString("NATIVE_" + tagId, "");
    }

    public void setNativeConfig(String tagId, String content) {
        putString("NATIVE_" + tagId, content);
    }

    public String getRewardVideoConfig(String tagId) {
        return getString("REWARD_VIDEO_" + tagId, "");
    }

    public void setRewardVideoConfig(String tagId, String content) {
        putString("REWARD_VIDEO_" + tagId, content);
    }

    public String getSplashConfig(String tagId) {
        return getString("SPLASH_" + tagId, "");
    }

    public void setSplashConfig(String tagId, String content) {
        putString("SPLASH_" + tagId, content);
    }

    /**
     * The AD_ entries hold raw ad-group JSON written by AdRequestClient.saveAdGroup and by
     * FeedAdLoader after a successful fetch, and read back by FeedAdLoader.loadCacheConfig as the
     * offline fallback.
     */
    public String getAdConfig(String tagId) {
        return getString("AD_" + tagId, "");
    }

    public void setAdConfig(String tagId, String content) {
        putString("AD_" + tagId, content);
    }

    public String getElementConfig(String tagId) {
        return getString("ELEMENT_" + tagId, "");
    }

    public void setElementConfig(String tagId, String content) {
        putString("ELEMENT_" + tagId, content);
    }

    /**
     * Single flag shared by all tag ids, stored under its own key rather than a prefixed one.
     */
    public void setInitAdConfig(boolean value) {
        putBoolean("INIT_AD_CONFIG", value);
    }

    public boolean isInitAdConfig() {
        return getBoolean("INIT_AD_CONFIG");
    }

}
