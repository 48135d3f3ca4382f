package app.settings;

import dp.core.SettingsStore;

/**
 * The stream settings under the name the live preview reads them by.
 */
public final class SettingsManager {

    public static SettingsStore get() {
        return SettingsStore.getInstance();
    }

    public static SettingsStore getInstance() {
        return SettingsStore.getInstance();
    }
}
