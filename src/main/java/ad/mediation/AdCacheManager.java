package ad.mediation;

import android.content.Context;

/**
 * Logs the SDK ad objects the loaders receive, when the stored log-upload switch is on.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public volatile boolean logEnabled;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void fetchConfig(Context context) {
        logEnabled = AdSdkManager.getInstance(context).getSecondaryConfig().isLogUploadEnabled();
    }

    public void logEvent(Context context, Object sdkAd) {
        if (!logEnabled || sdkAd == null) return;
        LogUtil.printLongLog(4, "AdCacheManager", "ad " + sdkAd.getClass().getName());
    }
}
