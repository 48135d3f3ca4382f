package ad.mediation;

import android.app.Activity;

/**
 * Kuaishou interstitial: one full-screen video ad held per code id, loaded, shown and kept ready
 * for one hour by KsFullScreenVideoAdHolder (its callback is a FullScreenVideoCallback).
 */
public class KsInterstitialAdHolder extends KsFullScreenVideoAdHolder {

    public KsInterstitialAdHolder(Activity activity) {
        super(activity);
    }
}
