package ad.mediation;

import android.app.Activity;

/**
 * Kuaishou interstitial: one full-screen video ad held per code id, loaded, shown and kept ready
 * for one hour by FullScreenVideoAdHolder2 (its callback is an InterstitialCallback).
 */
public class BannerAdLoader2 extends FullScreenVideoAdHolder2 {

    public BannerAdLoader2(Activity activity) {
        super(activity);
    }
}
