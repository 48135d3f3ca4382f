/*
 * Fetches the lock configuration and the event group rules through the config API and writes them
 * into the caches held by SplashCacheHolder. The lock config goes through the static applyConfig
 * into saveConfig, which copies each switch and time into the config cache or the lock cache and
 * passes per-type rates to AdShower. The rules list is stored as is in the config cache. The two
 * fetches are started one after the other, and neither result handler depends on the other.
 */
package ad.element;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.AdShower;

public class AdConfigLoader {

    public final String tag = AdConfigLoader.class.getSimpleName();


    public void loadConfig(final Context context) {
        //加载通用策略设置
        api.response.ResultListener<ad.element.LockConfig> configListener = new api.response
                .ResultListener<ad.element.LockConfig>() {
            @Override
            public void onResult(int resultCode, String message, ad.element.LockConfig
                    lockConfig) {
                // Only result code 0 counts as success; on any other code the cached lock settings
                // keep their previous values.
                if (resultCode != 0) {
                    return;
                }
                if (lockConfig == null) return;
                // AdConfigLoader.this is needed because this callback is an anonymous class, and
                // applyConfig is static and reaches the private saveConfig only through a loader
                // instance.
                applyConfig(AdConfigLoader.this, context, lockConfig);
            }
        };
        ServiceLocator.getInstance().getConfigApi().fetchConfig(context,
                configListener);

        api.response.ResultListener<ArrayList<ad.element.EventGroupConfig>> ruleListener = new api.response
                .ResultListener<ArrayList<ad.element.EventGroupConfig>>() {
            @Override
            public void onResult(int resultCode, String message, ArrayList<ad.element.EventGroupConfig>
                    rules) {
                // A non-zero result code or a null list leaves the stored rules unchanged.
                if (resultCode != 0 || rules == null) {
                    return;
                }
                SplashCacheHolder.getInstance(context).getConfigCache().setDeepEventGroup(rules);
            }
        };
        ServiceLocator.getInstance().getConfigApi().fetchPbEventsV2(context, ruleListener);

    }


    /**
     * Static bridge to the private saveConfig; the loader must be non-null, or this throws before
     * anything is saved.
     */
    public static void applyConfig(AdConfigLoader loader, Context context, ad.element.LockConfig
            config) {
        loader.saveConfig(context, config);
    }

    private void saveConfig(Context context, ad.element.LockConfig config) {
        // Writes go one by one, so an exception from any getter or setter stops the rest: values
        // written before it stay cached and later ones keep their old values.
        try {
            SplashCacheHolder
                    .getInstance(context).getConfigCache().setDisableAll(config.isDisableAll());
            SplashCacheHolder
                    .getInstance(context).getConfigCache().setBdNewsClosed(config.isClosedBdAd());
            SplashCacheHolder
                    .getInstance(context).getConfigCache().setInAppSceneDisabled(config.isDisableInappScene());
            SplashCacheHolder
                    .getInstance(context).getConfigCache().setOutAppSceneDisabled(config.getDisableOutappScene());

            SplashCacheHolder
                    .getInstance(context).getConfigCache().setLockEnabled(config.isEnableLock());
            SplashCacheHolder
                    .getInstance(context).getConfigCache().setRuCheckEnabled(config.isOpenRealUser());

            // From here the values go to the lock cache rather than the config cache.
            SplashCacheHolder
                    .getInstance(context).getLockCache().setSettingDisabled(config.isDisableLockSetting());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setProtectTime(config.getLockProtectTime());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setIntervalTime(config.getLockIntervalTime());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setOrder(config.getLockOrder());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setBatteryEnabled(config.getEnableLockBattery());

            SplashCacheHolder
                    .getInstance(context).getLockCache().setAdEnabled(config.isUnlockAdEnable());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setAdTypes(config.getUnlockAdTypes());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setAdIntervalCount(config.getUnlockAdIntervalCount());

            SplashCacheHolder
                    .getInstance(context).getLockCache().setCustomEnabled(config.isEnableCustomLock());
            // The custom lock has its own interval and protect times.
            SplashCacheHolder
                    .getInstance(context).getLockCache().setCustomIntervalTime(config.getCustomLockIntervalTime());
            SplashCacheHolder
                    .getInstance(context).getLockCache().setCustomProtectTime(config.getCustomLockProtectTime());

            List<AdRateInfo> rates = config.getInmobiRate();
            // A null or empty list leaves the rates untouched; otherwise each entry passes its own
            // ad type and rate to AdShower.
            if (rates != null && rates.size() > 0) {
                for (AdRateInfo item : rates) {
                    AdShower.setAdRate(context, item.getAdType(), item.getRate());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
