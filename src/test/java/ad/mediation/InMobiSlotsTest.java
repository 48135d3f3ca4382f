package ad.mediation;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import ad.element.AdInfo;

/**
 * InMobi (external code 23, adapter key 8, app id in AdInfo.source): the slots of NetworkSlotsTestBase;
 * it serves interstitial and full-screen video, and reports "not supported" for the others.
 */
@RunWith(RobolectricTestRunner.class)
public class InMobiSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 23;
    }

    @Override
    List<String> unserved() {
        return Arrays.asList("splash", "banner", "native", "reward", "feed", "draw", "data");
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setSource(info, "inmobi-app");
    }
}
