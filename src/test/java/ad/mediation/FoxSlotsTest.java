package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.data.NativeAdData;

/** Fox (platform 3): each slot it serves through AdShower with the Fox stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FoxSlotsTest extends SlotTestBase {

    @Test
    public void bannerViewLoadsAndShows() {
        AdShower.show(activity, req(AdRequestParams.ImageRequest.create(), 3, "3001"), rec(AdCallbacks.AdCallback.class));
        idle();
        assertEquals(1, ((FrameLayout) arg("onLoaded", 0)).getChildCount());
        assertCalled("onAdShow");
    }

    @Test
    public void nativeDataLoads() {
        AdShower.load(activity, req(AdRequestParams.DrawRequest.create(), 3, "3003"), rec(AdCallbacks.FeedCallback.class));
        idle();
        assertEquals(3, ((NativeAdData) ((List<?>) arg("onLoaded", 0)).get(0)).getAdType());
    }

    @Test
    public void feedItemsLoad() {
        AdShower.loadFeedAd(activity, req(AdRequestParams.BannerRequest.create(), 3, "3004"), rec(AdCallbacks.FeedCallback2.class));
        idle();
        assertEquals(1, ((List<?>) arg("onLoaded", 0)).size());
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        AdRequestParams.RewardVideoRequest r = req(AdRequestParams.RewardVideoRequest.create(), 3, "3005");
        AdShower.load(activity, r, rec(AdCallbacks.InterstitialCallback.class));
        idle();
        assertTrue(AdShower.isReady(activity, r));
        assertTrue(AdShower.show(activity, r));
        idle();
        assertCalled("onLoaded", "onReady", "onAdShow", "onAdDismiss");
    }

    @Test
    public void interstitialLoadsAndShows() {
        AdRequestParams.FullScreenVideoRequest r = req(AdRequestParams.FullScreenVideoRequest.create(), 3, "3006");
        AdShower.load(activity, r, rec(AdCallbacks.BannerErrorCallback.class));
        idle();
        assertTrue(AdShower.isReady(activity, r));
        assertTrue(AdShower.show(activity, r));
        idle();
        assertCalled("onReady", "onAdShow", "onAdDismiss");
    }

    @Test
    public void nativeViewLoads() {
        AdShower.loadNative(activity, req(AdRequestParams.SplashRequest.create(), 3, "3007"), rec(AdCallbacks.DrawCallback2.class));
        idle();
        assertCalled("onAdLoaded", "onAdShow");
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() {
        AdRequestParams.NativeRequest r = req(AdRequestParams.NativeRequest.create(), 3, "3008");
        AdShower.load(activity, r, rec(AdCallbacks.BannerCallback.class));
        idle();
        assertTrue(AdShower.isReady(activity, r));
        AdShower.show(activity, r);
        idle();
        assertCalled("onLoaded", "onShow", "onRewarded", "onClosed");
    }

    @Test
    public void splashLoadsAndShowsInContainer() {
        FrameLayout container = container();
        AdRequestParams.ContainerRequest r = req(AdRequestParams.ContainerRequest.create(), 3, "3009");
        r.setContainer(container);
        AdShower.load(activity, r, rec(AdCallbacks.BannerCallback2.class));
        idle();
        r.setExtra(arg("onSplashAdLoad", 1));
        assertTrue(AdShower.show(activity, r));
        assertEquals(1, container.getChildCount());
        assertCalled("onAdShow");
    }
}
