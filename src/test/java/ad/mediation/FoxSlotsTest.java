package ad.mediation;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.element.AdInfo;

/**
 * Fox (external code 14, adapter key 3, app key/secret in AdInfo.landingUrl/packageName): every slot
 * of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class FoxSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 14;
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setLandingUrl(info, "fox-key");
        AdInfo.setPackageName(info, "fox-secret");
    }
}
