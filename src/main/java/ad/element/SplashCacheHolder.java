/*
 * Keeps one process-wide set of four caches, built lazily by getInstance with double-checked
 * locking on a volatile field. The context of the first call builds the caches and later contexts
 * are ignored; three caches take that context and AdPrefs does not. The splash loader reads and
 * writes its config JSON through getAdCache().
 */
package ad.element;

import android.content.Context;

public class SplashCacheHolder {
    public static volatile SplashCacheHolder sIns;
    public AdPrefs settingsCache;
    public AdStateCache configCache;
    public AdConfigCache adCache;
    public AdConfigStore lockCache;

    public static SplashCacheHolder getInstance(Context context) {
        if (null == sIns) {
            synchronized (SplashCacheHolder.class) {
                if (null == sIns) {
                    sIns = new SplashCacheHolder(context);
                }
            }
        }
        return sIns;
    }

    public SplashCacheHolder(Context context) {
        configCache = new AdStateCache(context);
        settingsCache = new AdPrefs();
        adCache = new AdConfigCache(context);
        lockCache = new AdConfigStore(context);
    }

    public AdPrefs getSettingsCache() {
        return settingsCache;
    }

    public AdStateCache getConfigCache() {
        return configCache;
    }

    public AdConfigCache getAdCache() {
        return adCache;
    }

    public AdConfigStore getLockCache() {
        return lockCache;
    }
}
