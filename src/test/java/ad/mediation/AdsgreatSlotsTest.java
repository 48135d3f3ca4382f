package ad.mediation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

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
    List<String> unserved() {
        return Arrays.asList("interstitial", "fullScreen", "native");
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setClickTrackUrl(info, "adsgreat-app");
    }

    @Test
    public void destroyReleasesTheSplashLoader() {
        splashShowsInTheContainer();
        AdsgreatAdapter adsgreat = (AdsgreatAdapter) AdPlatformManager.getInstance(activity).platformMap.get(6);
        assertTrue(adsgreat.splashLoaders.containsKey("2101"));
        OpenApi.getInstance().destroy(activity, "21");
        assertFalse(adsgreat.splashLoaders.containsKey("2101"));
    }
}
