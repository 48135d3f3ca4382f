package ad.mediation;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.element.AdCallbacks;
import ad.element.AdInfo;

/**
 * TT (external code 11, adapter key 0, app id in AdInfo.title): every slot of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class TtSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 11;
    }

    @Override
    List<String> unserved() {
        return Collections.emptyList();
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setTitle(info, "tt-app");
    }

    /** A TT ad view takes the tap itself; its first child is the close button (see the TT stand-in). */
    @Override
    void clickAd(View view) {
        view.performClick();
    }

    @Test
    @Override
    public void splashShowsInTheContainer() {
        super.splashShowsInTheContainer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        pump(() -> calls.contains("onAdTimeOver"));
    }

    @Test
    @Override
    public void bannerViewIsShownAndClicked() {
        super.bannerViewIsShownAndClicked();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        pump(() -> calls.contains("onClickClose"));
    }

    @Test
    public void emptyCodeIdFailsOverToTheNextGroup() {
        unit("30", "", "3001");
        OpenApi api = OpenApi.getInstance();
        api.loadInterstitial(activity, "30", record(AdCallbacks.SplashAdListener.class));
        pump(() -> api.isInterstitialLoaded(activity, "30"));
        TtAdapter tt = (TtAdapter) AdPlatformManager.getInstance(activity).platformMap.get(0);
        assertTrue(tt.interstitialLoaders.keySet().containsAll(Arrays.asList("", "3001")));
        assertFalse(calls.contains("onError"));
    }
}
