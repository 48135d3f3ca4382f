/*
 * Holds one process-wide pair of configuration objects, AppIdConfig and AdLogConfig, both built
 * from the Context given to the first getInstance call.
 */
package ad.mediation;

import android.content.Context;

public class AdSdkManager {

    public volatile static AdSdkManager instance = null;
    public AppIdConfig primaryConfig;
    public AdLogConfig secondaryConfig;

    public AdSdkManager(Context context) {
        primaryConfig = new AppIdConfig(context);
        secondaryConfig = new AdLogConfig(context);
    }

    /**
     * Uses double-checked locking on the volatile field; once the instance exists, it is returned
     * for any later Context, which is then ignored.
     */
    public static AdSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager(context);
                }
            }
        }
        return instance;
    }

    public AppIdConfig getPrimaryConfig() {
        return primaryConfig;
    }

    public AdLogConfig getSecondaryConfig() {
        return secondaryConfig;
    }
}
