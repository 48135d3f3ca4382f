package ad.mediation;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GDT (external code 12, adapter key 1): every slot of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 12;
    }
}
