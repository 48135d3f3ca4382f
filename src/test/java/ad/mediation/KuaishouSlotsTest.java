package ad.mediation;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import ad.element.AdInfo;

/**
 * KS (external code 15, adapter key 4, app id in AdInfo.deepLink): every slot of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 15;
    }

    @Override
    List<String> unserved() {
        return Collections.emptyList();
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setDeepLink(info, "ks-app");
    }

    @Override
    String noAdCode() {
        // the loaders read the code id with Long.valueOf, so an empty one throws
        return "0";
    }
}
