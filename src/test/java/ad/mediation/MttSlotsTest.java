package ad.mediation;

import static org.junit.Assert.assertEquals;

import static ad.element.TestHost.pump;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import ad.element.AdCallbacks;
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

    @Test
    public void rewardVideoIsRequestedForTheHostsUser() throws Exception {
        unit("26", "2601");
        OpenApi api = OpenApi.getInstance();
        api.loadRewardVideo(activity, "26", 1, "user-7", record(AdCallbacks.FullScreenAdListener.class));
        pump(() -> api.isRewardVideoLoaded(activity, "26"));
        GMRewardAd ad = ((MttPlatform) AdPlatformManager.getInstance(activity).platformMap.get(7)).rewardVideoAds.get("2601").rewardAd;
        Field slot = GMRewardAd.class.getDeclaredField("slot");
        slot.setAccessible(true);
        assertEquals("user-7", ((GMAdSlotRewardVideo) slot.get(ad)).userId);
    }
}
