package ad.element;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Settings behind AdSdk.AdSettings. Lock values and scene switches that the cloud lock config
 * carries are read from its stores (AdStateCache, AdConfigStore); the others from the settings
 * file IAD_SETTINGS.
 */
public class StoreProvider {
    public static volatile StoreProvider instance;
    public final GeneralConfig generalConfig;
    public final LockSettings lockConfig;

    public StoreProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("IAD_SETTINGS", Context.MODE_PRIVATE);
        SplashCacheHolder holder = SplashCacheHolder.getInstance(context);
        generalConfig = new GeneralConfig(prefs, holder.getConfigCache());
        lockConfig = new LockSettings(prefs, holder.getConfigCache(), holder.getLockCache());
    }

    public static StoreProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (StoreProvider.class) {
                if (instance == null) {
                    instance = new StoreProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public LockSettings getLockConfig() {
        return lockConfig;
    }

    /**
     * Out-of-app scene switches follow the cloud "disable_outapp_scene" flag.
     */
    public static class GeneralConfig {
        private final SharedPreferences prefs;
        private final AdStateCache configCache;

        GeneralConfig(SharedPreferences prefs, AdStateCache configCache) {
            this.prefs = prefs;
            this.configCache = configCache;
        }

        public long getSceneInterval() {
            return prefs.getLong("SCENE_INTERVAL", 0);
        }

        public boolean isMuteEnabled() {
            return prefs.getBoolean("MUTE_ENABLED", false);
        }

        public boolean isUnlockSceneEnabled() {
            return !configCache.isOutAppSceneDisabled();
        }

        public boolean isChargeSceneEnabled() {
            return !configCache.isOutAppSceneDisabled();
        }

        public boolean isHomeSceneEnabled() {
            return !configCache.isOutAppSceneDisabled();
        }

        public boolean isInstallSceneEnabled() {
            return !configCache.isOutAppSceneDisabled();
        }

        public boolean isUninstallSceneEnabled() {
            return !configCache.isOutAppSceneDisabled();
        }

        public boolean isNetworkSceneEnabled() {
            return !configCache.isOutAppSceneDisabled();
        }
    }

    /**
     * Lock switch, interval, protect time (first delay) and order come from the cloud lock config.
     */
    public static class LockSettings {
        private final SharedPreferences prefs;
        private final AdStateCache configCache;
        private final AdConfigStore lockStore;

        LockSettings(SharedPreferences prefs, AdStateCache configCache, AdConfigStore lockStore) {
            this.prefs = prefs;
            this.configCache = configCache;
            this.lockStore = lockStore;
        }

        public boolean isLockEnabled() {
            return configCache.isLockEnabled();
        }

        public long getLockInterval() {
            return lockStore.getIntervalTime();
        }

        public long getLockFirstDelay() {
            return lockStore.getProtectTime();
        }

        public List<Integer> getLockAdTypes() {
            return lockStore.getOrder();
        }

        public boolean isLockLimitEnabled() {
            return prefs.getBoolean("LOCK_LIMIT_ENABLED", false);
        }

        public long getLockLimitInterval() {
            return prefs.getLong("LOCK_LIMIT_INTERVAL", 0);
        }

        public long getLockRefreshInterval() {
            return prefs.getLong("LOCK_REFRESH_INTERVAL", 0);
        }

        public boolean isLockAutoCloseEnabled() {
            return prefs.getBoolean("LOCK_AUTO_CLOSE", false);
        }

        public int getLockDailyLimit() {
            return prefs.getInt("LOCK_DAILY_LIMIT", 0);
        }

        public int[] getLockActiveHours() {
            return new int[]{prefs.getInt("LOCK_ACTIVE_START", 0), prefs.getInt("LOCK_ACTIVE_END", 24)};
        }

        public boolean isLockPreloadEnabled() {
            return prefs.getBoolean("LOCK_PRELOAD", false);
        }
    }
}
