package ad.element;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.AdShower;

public class AdConfigLoader {

    public final String tag = AdConfigLoader.class.getSimpleName();


    /**
     * Starts two independent async requests: the general lock config and the deep-event rules.
     * Neither waits for the other.
     */
    public void loadConfig(final Context context) {
        //加载通用策略设置
        api.response.ResultListener<ad.element.LockConfig> configListener = new api.response
                .ResultListener<ad.element.LockConfig>() {
            @Override
            public void onResult(int resultCode, String message, ad.element.LockConfig
                    lockConfig) {
                // A non-zero result code or a null config leaves the stored settings unchanged.
                if (resultCode != 0) {
                    return;
                }
                if (lockConfig == null) return;
                applyConfig(AdConfigLoader.this, context, lockConfig);
            }
        };
        ServiceLocator.getInstance().getStorage().requestLockConfig(context,
                configListener);

        api.response.ResultListener<ArrayList<ad.element.LockRule>> ruleListener = new api.response
                .ResultListener<ArrayList<ad.element.LockRule>>() {
            @Override
            public void onResult(int resultCode, String message, ArrayList<ad.element.LockRule>
                    rules) {
                // Rules are stored as received, with no check on the result code, so a failed
                // request can store a null list.
                SplashCacheHolder.getInstance(context).getAdSettings().setDeepEventGroup(rules);
            }
        };
        ServiceLocator.getInstance().getStorage().requestLockRules(context, ruleListener);

    }


    public static void applyConfig(AdConfigLoader loader, Context context, ad.element.LockConfig
            config) {
        loader.saveConfig(context, config);
    }

    /**
     * Copies every config flag into local settings. An exception stops the copy part way, leaving
     * earlier fields written and later ones unchanged.
     */
    private void saveConfig(Context context, ad.element.LockConfig config) {
        try {
            SplashCacheHolder
                    .getInstance(context).getAdSettings().setDisableAll(config.isDisableAll());
            SplashCacheHolder
                    .getInstance(context).getAdSettings().setBdNewsClosed(config.isClosedBdAd());
            SplashCacheHolder
                    .getInstance(context).getAdSettings().setInAppSceneDisabled(config.isDisableInappScene());
            SplashCacheHolder
                    .getInstance(context).getAdSettings().setOutAppSceneDisabled(config.getDisableOutappScene());

            SplashCacheHolder
                    .getInstance(context).getAdSettings().setLockEnabled(config.isEnableLock());
            SplashCacheHolder
                    .getInstance(context).getAdSettings().setRuCheckEnabled(config.isOpenRealUser());

            SplashCacheHolder
                    .getInstance(context).getLockSettings().setSettingDisabled(config.isDisableLockSetting());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setProtectTime(config.getLockProtectTime());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setIntervalTime(config.getLockIntervalTime());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setOrder(config.getLockOrder());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setBatteryEnabled(config.getEnableLockBattery());

            SplashCacheHolder
                    .getInstance(context).getLockSettings().setUnlockAdEnabled(config.isUnlockAdEnable());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setAdTypes(config.getUnlockAdTypes());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setAdIntervalCount(config.getUnlockAdIntervalCount());

            SplashCacheHolder
                    .getInstance(context).getLockSettings().setCustomEnabled(config.isEnableCustomLock());
            // The custom lock reuses the general interval and protect times; it has no values of
            // its own.
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setCustomIntervalTime(config.getLockIntervalTime());
            SplashCacheHolder
                    .getInstance(context).getLockSettings().setCustomProtectTime(config.getLockProtectTime());

            // Per-type rates are pushed to AdShower only when the list is non-empty.
            List<AdRateInfo> rates = config.getInmobiRate();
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
