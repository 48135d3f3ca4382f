package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.data.NativeAdData;

/** KS (platform 4): each slot through AdShower with the KS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouSlotsTest extends SlotTestBase {

    @Test
    public void bannerViewLoadsShowsAndClicks() {
        AdRequestParams.ImageRequest r = req(AdRequestParams.ImageRequest.create(), 4, "4001");
        r.setWidth(320);
        r.setHeight(50);
        AdShower.show(activity, r, rec(AdCallbacks.AdCallback.class));
        idle();
        View view = (View) arg("onLoaded", 0);
        attach(view);
        view.performClick();
        assertCalled("onAdShow", "onClick");
    }

    @Test
    public void drawViewsLoad() {
        AdRequestParams.FeedRequest r = req(AdRequestParams.FeedRequest.create(), 4, "4002");
        r.setCount(2);
        AdShower.load(activity, r, rec(AdCallbacks.DrawCallback.class));
        idle();
        assertEquals(2, ((List<?>) arg("onLoaded", 0)).size());
    }

    @Test
    public void nativeDataLoads() {
        AdShower.load(activity, req(AdRequestParams.DrawRequest.create(), 4, "4003"), rec(AdCallbacks.FeedCallback.class));
        idle();
        NativeAdData data = (NativeAdData) ((List<?>) arg("onLoaded", 0)).get(0);
        assertEquals(4, data.getAdType());
        assertEquals("4003", data.getAdId());
    }

    @Test
    public void feedItemsLoad() {
        AdShower.loadFeedAd(activity, req(AdRequestParams.BannerRequest.create(), 4, "4004"), rec(AdCallbacks.FeedCallback2.class));
        idle();
        assertEquals(1, ((List<?>) arg("onLoaded", 0)).size());
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        AdRequestParams.RewardVideoRequest r = req(AdRequestParams.RewardVideoRequest.create(), 4, "4005");
        AdShower.load(activity, r, rec(AdCallbacks.InterstitialCallback.class));
        idle();
        assertTrue(AdShower.isReady(activity, r));
        assertTrue(AdShower.show(activity, r));
        idle();
        assertCalled("onLoaded", "onReady", "onAdShow", "onAdDismiss");
    }

    @Test
    public void interstitialLoadsAndShows() {
        AdRequestParams.FullScreenVideoRequest r = req(AdRequestParams.FullScreenVideoRequest.create(), 4, "4006");
        AdShower.load(activity, r, rec(AdCallbacks.BannerErrorCallback.class));
        idle();
        assertTrue(AdShower.isReady(activity, r));
        assertTrue(AdShower.show(activity, r));
        idle();
        assertCalled("onReady", "onAdShow", "onAdDismiss");
    }

    @Test
    public void nativeViewLoads() {
        AdShower.loadNative(activity, req(AdRequestParams.SplashRequest.create(), 4, "4007"), rec(AdCallbacks.DrawCallback2.class));
        idle();
        attach((View) arg("onAdLoaded", 0));
        assertCalled("onAdShow");
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() {
        AdRequestParams.NativeRequest r = req(AdRequestParams.NativeRequest.create(), 4, "4008");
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
        AdRequestParams.ContainerRequest r = req(AdRequestParams.ContainerRequest.create(), 4, "4009");
        r.setContainer(container);
        AdShower.load(activity, r, rec(AdCallbacks.BannerCallback2.class));
        idle();
        r.setExtra(arg("onSplashAdLoad", 1));
        assertTrue(AdShower.show(activity, r));
        idle();
        assertEquals(1, container.getChildCount());
        assertCalled("onAdShow", "onAdTimeOver");
    }
}
