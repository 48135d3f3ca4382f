package ad.mediation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import ad.element.AdInfo;

/**
 * MTT (external code 21, adapter key 7, app id in AdInfo.showTrackUrl): the slots of NetworkSlotsTestBase;
 * it serves splash, banner and reward video, and reports "not supported" for the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MttSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 21;
    }

    @Override
    List<String> unserved() {
        return Arrays.asList("native", "interstitial", "fullScreen", "feed", "draw", "data");
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setShowTrackUrl(info, "mtt-app");
    }

    @Test
    @Override
    public void codeIdWithoutAdEndsInTheCoreError() {
        super.codeIdWithoutAdEndsInTheCoreError();
        assertEquals("ad unit id is empty", error);
    }
}
