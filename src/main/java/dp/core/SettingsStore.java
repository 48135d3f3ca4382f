package dp.core;

import org.json.JSONObject;

import dp.response.SettingsResponse;

/**
 * The stream settings last loaded from the config endpoint; defaults until one arrives.
 */
public final class SettingsStore {

    private static final SettingsStore INSTANCE = new SettingsStore();

    private volatile JSONObject settings = new JSONObject();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public void update(SettingsResponse response) {
        if (response != null && response.getJson() != null) {
            settings = response.getJson();
        }
    }

    /**
     * How many minutes a cached live item stays valid.
     */
    public long getCacheMinutes() {
        return settings.optLong("cache_minutes", 10);
    }

    /**
     * Video preload sizes in bytes, one per network type.
     */
    public long getWifiPreloadSize() {
        return settings.optLong("cache_minutes1", 1024 * 1024);
    }

    public long get3gPreloadSize() {
        return settings.optLong("cache_minutes2", 1024 * 1024);
    }

    public long get4gPreloadSize() {
        return settings.optLong("cache_minutes3", 1024 * 1024);
    }

    public long get5gPreloadSize() {
        return settings.optLong("cache_minutes4", 1024 * 1024);
    }

    public long getOtherPreloadSize() {
        return settings.optLong("cache_minutes5", 1024 * 1024);
    }

    /**
     * Switches of the news detail page's like, favor and share buttons and its blank-page check.
     */
    public boolean isLikeEnabled() {
        return settings.optBoolean("like_enable", true);
    }

    public boolean isFavorEnabled() {
        return settings.optBoolean("favor_enable", true);
    }

    public boolean isShareEnabled() {
        return settings.optBoolean("share_enable", true);
    }

    public boolean isBlankCheckEnabled() {
        return settings.optBoolean("blank_check_enable", true);
    }

    /**
     * Colours of the article's expand button.
     */
    public String expandBgColor() {
        return settings.optString("expand_bg_color", "#F8F8F8");
    }

    public String expandFontColor() {
        return settings.optString("expand_font_color", "#222222");
    }
}
