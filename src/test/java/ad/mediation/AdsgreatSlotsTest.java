package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.data.NativeAdData;

/** Adsgreat (platform 6): each slot it serves through AdShower with the Adsgreat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsgreatSlotsTest extends SlotTestBase {

    @Test
    public void bannerViewLoadsShowsAndClicks() {
        AdShower.show(activity, req(AdRequestParams.ImageRequest.create(), 6, "ag-1"), rec(AdCallbacks.AdCallback.class));
        idle();
        View view = (View) arg("onLoaded", 0);
        attach(view);
        view.performClick();
        assertCalled("onAdShow", "onClick");
    }

    @Test
    public void drawViewsLoad() {
        AdShower.load(activity, req(AdRequestParams.FeedRequest.create(), 6, "ag-2"), rec(AdCallbacks.DrawCallback.class));
        idle();
        assertEquals(1, ((List<?>) arg("onLoaded", 0)).size());
    }

    @Test
    public void nativeDataLoads() {
        AdShower.load(activity, req(AdRequestParams.DrawRequest.create(), 6, "ag-3"), rec(AdCallbacks.FeedCallback.class));
        idle();
        assertEquals(6, ((NativeAdData) ((List<?>) arg("onLoaded", 0)).get(0)).getAdType());
    }

    @Test
    public void feedItemsLoad() {
        AdShower.loadFeedAd(activity, req(AdRequestParams.BannerRequest.create(), 6, "ag-4"), rec(AdCallbacks.FeedCallback2.class));
        idle();
        assertEquals(1, ((List<?>) arg("onLoaded", 0)).size());
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() {
        AdRequestParams.NativeRequest r = req(AdRequestParams.NativeRequest.create(), 6, "ag-8");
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
        AdRequestParams.ContainerRequest r = req(AdRequestParams.ContainerRequest.create(), 6, "ag-9");
        r.setContainer(container);
        AdShower.load(activity, r, rec(AdCallbacks.BannerCallback2.class));
        idle();
        r.setExtra(arg("onSplashAdLoad", 1));
        assertTrue(AdShower.show(activity, r));
        idle();
        assertCalled("onAdShow");
    }

    @Test
    public void emptyCodeIdReachesTheErrorCallback() {
        AdRequestParams.NativeRequest r = req(AdRequestParams.NativeRequest.create(), 6, "");
        AdShower.load(activity, r, rec(AdCallbacks.BannerCallback.class));
        idle();
        assertEquals("slot id is empty", arg("onError", 1));
        assertFalse(AdShower.isReady(activity, r));
    }
}
