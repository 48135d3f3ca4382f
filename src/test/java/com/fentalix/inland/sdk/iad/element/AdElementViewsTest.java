package com.fentalix.inland.sdk.iad.element;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementBanner;
import com.fentalix.inland.sdk.adclub.element.IAdClubElementFullScreenImg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.element.AdInfo;
import ad.element.TestHost;
import ad.mediation.AdPlatformManager;
import backend.BackendStandIn;
import stats.core.event.report.EventReporter;

/**
 * The host puts the ad element containers in its activity; the backend stand-in answers the unit
 * config with a KS (external platform 15) slot and the KS stand-in fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdElementViewsTest {
    static final String INFO = "{\"unit_id\":%s,\"unit_switch\":1,\"indexes\":[0,0],\"ads\":"
            + "[{\"platform\":15,\"ad_type\":10,\"params\":{\"id\":\"%s\",\"count\":2}}]}";
    static final String GROUP = "{\"unit_id\":%s,\"unit_switch\":1,\"group\":[{\"timeout\":3000,\"ads\":"
            + "[{\"platform\":15,\"ad_type\":10,\"params\":{\"id\":\"%s\"}}]}]}";

    BackendStandIn server;
    Activity activity;
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.start(info -> AdInfo.setDeepLink(info, "ks-app"));
        Application app = RuntimeEnvironment.getApplication();
        pump(() -> AdPlatformManager.getInstance(app).platformMap.get(4).isInitialized(app));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends ViewGroup> T host(T element) {
        activity.setContentView(element);
        return element;
    }

    private BaseIAdElement.ADListener rolling() {
        return new BaseIAdElement.ADListener() {
            public void onLoaded() { calls.add("loaded"); }
            public void onError(int code, String message) { calls.add("error " + message); }
            public void onAdShow() { calls.add("show"); }
            public void onClick() { calls.add("click"); }
            public void onClose() { calls.add("close"); }
        };
    }

    private BaseMediationIAdElement.ADListener mediation() {
        return new BaseMediationIAdElement.ADListener() {
            public void onLoaded() { calls.add("loaded"); }
            public void onError(int code, String message) { calls.add("error " + message); }
            public void onAdShow() { calls.add("show"); }
            public void onClick() { calls.add("click"); }
            public void onClose() { calls.add("close"); }
        };
    }

    private IAdElementBanner startBanner(String unitId, String codeId) {
        server.answer("/ad/info", unitId, String.format(INFO, unitId, codeId));
        IAdElementBanner banner = host(new IAdElementBanner(activity));
        banner.init(activity, unitId);
        banner.setListener(rolling());
        banner.start();
        pump(() -> banner.container.getChildCount() > 0);
        return banner;
    }

    private static IAdClubElementBanner shown(IAdElementBanner banner) {
        return (IAdClubElementBanner) banner.container.getChildAt(0);
    }

    @Test
    public void rollingBannerShowsTheAdAndReportsItsClick() {
        IAdElementBanner banner = startBanner("701", "4101");
        IAdClubElementBanner view = shown(banner);
        assertEquals("ks ad 4101#0", view.titleView.getText().toString());
        view.titleView.performClick();
        assertTrue(calls.toString(), calls.contains("loaded") && calls.contains("show") && calls.contains("click"));
        EventReporter.Event click = null;
        for (EventReporter.Event e : EventReporter.getEvents()) {
            if (e.eventId == 40401) click = e;
        }
        assertNotNull(click);
        assertEquals("701", click.params.get("unit_id"));
        assertEquals("15", click.params.get("platform"));
    }

    @Test
    public void rollingBannerSwapsToTheNextAdAfterItsRollTime() {
        IAdElementBanner banner = startBanner("702", "4102");
        assertEquals("ks ad 4102#0", shown(banner).titleView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("ks ad 4102#1", shown(banner).titleView.getText().toString());
    }

    @Test
    public void mediationFullScreenShowsTheAdAndReportsItsClick() {
        server.answer("/ad/group", "703", String.format(GROUP, "703", "4103"));
        IAdElementFullScreenImg element = host(new IAdElementFullScreenImg(activity));
        element.init(activity, "703");
        element.setListener(mediation());
        element.start();
        pump(() -> element.container.getChildCount() > 0);
        IAdClubElementFullScreenImg view = (IAdClubElementFullScreenImg) element.container.getChildAt(0);
        assertEquals("ks ad 4103#0", view.titleText.getText().toString());
        view.mainImage.performClick();
        assertTrue(calls.toString(), calls.contains("show") && calls.contains("click"));
        assertEquals(40401, EventReporter.getEvents().get(EventReporter.getEvents().size() - 1).eventId);
    }

    @Test
    public void aNullFirstAdViewIsReportedAsNoAd() {
        IAdElementFullScreenImg element = host(new IAdElementFullScreenImg(activity));
        element.setListener(mediation());
        element.adViews.add(null);
        element.displayAds();
        assertEquals("[loaded, error no ad]", calls.toString());
        assertEquals(0, element.container.getChildCount());
    }

    @Test
    public void dislikePopupOpensAndClosesTheAd() {
        IAdElementBanner banner = startBanner("704", "4104");
        assertEquals(View.VISIBLE, banner.logoView.getVisibility());
        banner.logoView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertTrue(!popup.isShowing());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(calls.contains("close"));
    }
}
