package ad.mediation;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Baidu (external code 13, adapter key 2): every slot of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 13;
    }
}
