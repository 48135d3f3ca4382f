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
    public long getCacheMinutes1() {
        return settings.optLong("cache_minutes1", 1024 * 1024);
    }

    public long getCacheMinutes2() {
        return settings.optLong("cache_minutes2", 1024 * 1024);
    }

    public long getCacheMinutes3() {
        return settings.optLong("cache_minutes3", 1024 * 1024);
    }

    public long getCacheMinutes4() {
        return settings.optLong("cache_minutes4", 1024 * 1024);
    }

    public long getCacheMinutes5() {
        return settings.optLong("cache_minutes5", 1024 * 1024);
    }
}
