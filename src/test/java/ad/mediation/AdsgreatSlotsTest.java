package ad.mediation;

import static org.junit.Assert.assertFalse;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.element.AdCallbacks;
import ad.element.AdInfo;

/**
 * Adsgreat (external code 18, adapter key 6, app id in AdInfo.clickTrackUrl): the slots of
 * NetworkSlotsTestBase; interstitial, full-screen video and native view it does not serve, and its
 * loaders for them report "not supported", which ends in the core's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsgreatSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 18;
    }

    @Override
    boolean servesDraw() {
        return true;
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setClickTrackUrl(info, "adsgreat-app");
    }

    @Test
    @Override
    public void interstitialLoadsShowsAndCloses() {
        unit("24", "2401");
        OpenApi.getInstance().loadInterstitial(activity, "24", record(AdCallbacks.SplashAdListener.class));
        pump(() -> calls.contains("onError"));
        assertFalse(OpenApi.getInstance().isInterstitialLoaded(activity, "24"));
    }

    @Test
    @Override
    public void fullScreenVideoLoadsShowsAndCloses() {
        unit("25", "2501");
        OpenApi.getInstance().loadFullScreenVideo(activity, "25", record(AdCallbacks.RewardAdListener.class));
        pump(() -> calls.contains("onError"));
        assertFalse(OpenApi.getInstance().isFullScreenVideoLoaded(activity, "25"));
    }

    @Test
    @Override
    public void nativeViewIsShownAndClicked() {
        unit("23", "2301");
        OpenApi.getInstance().loadNative(activity, "23", 300, 200, record(AdCallbacks.BannerAdListener.class));
        pump(() -> calls.contains("onError"));
        assertFalse(calls.contains("onViewShown"));
    }
}
