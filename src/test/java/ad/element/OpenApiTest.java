package ad.element;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.inland.sdk.iad.internal.OpenApi;
import com.inmobi.rendering.InMobiAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.data.NativeAdData;
import ad.mediation.AdAdapter;
import ad.mediation.AdCallbacks.*;
import ad.mediation.AdPlatformManager;
import ad.mediation.AdRequestParams;
import ad.mediation.AdSdkManager;
import ad.mediation.AdShower;
import ad.mediation.TtAdapter;
import stats.core.event.report.EventReporter;

/**
 * The host's calls through OpenApi, against the backend stand-in and a recording adapter on key 0.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenApiTest extends TtHostTest<OpenApiTest.RecordingAdapter> {
    // One TT (external 11) slot; its params fit every loader's slot model.
    static final String UNIT = "{\"unit_id\":%s,\"unit_switch\":1,\"group\":[{\"timeout\":3000,\"ads\":"
            + "[{\"platform\":11,\"ad_type\":1,\"params\":{\"id\":\"code-%s\",\"price\":2.5,\"timeout\":3000,\"frequency\":1}}]}]}";

    public OpenApiTest() {
        super(new RecordingAdapter());
    }

    @Test
    public void initReadsAssetSavesIdsAndBooksFirstOpen() {
        SplashCacheHolder holder = SplashCacheHolder.getInstance(app);
        assertTrue(holder.getAdCache().isInitAdConfig());
        assertTrue(holder.getAdCache().getAdConfig("1001").contains("\"unit_id\":1001"));
        assertFalse(holder.getConfigCache().isFirstOpen());
        assertTrue(holder.getConfigCache().getFirstOpenTime() > 0);
        assertEquals(server.url(), holder.getConfigCache().getConnectionUrl());
        assertEquals("tt-app", AdSdkManager.getInstance(app).getPrimaryConfig().getTtAppId());
    }

    @Test
    public void initBuildsThePlatformsAfterACallThatFoundNoIds() {
        AdPlatformManager.instance = null;
        AdSdkManager.getInstance(app).getPrimaryConfig().setTtAppId("");
        try {
            AdPlatformManager.getInstance(app).setPlatformAppId(app, 0, "tt-app");
        } catch (NullPointerException noPlatformSetUp) {
        }
        AdShower.init(app, new ad.mediation.AdConfig.Builder().setTtAppId("tt-app").build());
        AdAdapter tt = AdPlatformManager.getInstance(app).platformMap.get(0);
        assertTrue(tt instanceof TtAdapter && tt.isInitialized(app));
    }

    @Test
    public void initWithASourceKeepsTheResumedInMobiActivity() {
        server.stop();
        server = TestHost.start(info -> AdInfo.setSource(info, "inmobi-app"));
        InMobiAdActivity resumed = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        assertSame(resumed, OpenApi.sInMobiAdActivity);
    }

    @Test
    public void cloudConfigRefreshIsReadBackAsSettings() {
        server.answer("/config/cn", "{\"enable_lock\":true,\"lock_interval_time\":600,\"lock_protect_time\":30,\"lock_order\":[3,1],"
                + "\"custom_lock_interval_time\":900,\"custom_lock_protect_time\":45}");
        OpenApi.getInstance().refreshCloudConfig(app);
        pump(() -> AdSdk.AdSettings.isLockEnabled(app));
        assertEquals(600, AdSdk.AdSettings.getLockInterval(app));
        assertEquals(30, AdSdk.AdSettings.getLockFirstDelay(app));
        assertEquals(java.util.Arrays.asList(3, 1), AdSdk.AdSettings.getLockAdTypes(app));
        assertEquals(900, SplashCacheHolder.getInstance(app).getLockCache().getCustomIntervalTime());
        assertEquals(45, SplashCacheHolder.getInstance(app).getLockCache().getCustomProtectTime());
    }

    @Test
    public void failedRulesRequestKeepsTheStoredRules() {
        EventGroupConfig group = new EventGroupConfig();
        group.setPbEventId(77);
        AdStateCache cache = SplashCacheHolder.getInstance(app).getConfigCache();
        cache.setDeepEventGroup(new ArrayList<>(Collections.singletonList(group)));
        server.fail("/config/pbeventsv2", 500, "busy");
        OpenApi.getInstance().refreshCloudConfig(app);
        // the init's request and the refresh's, then one more round trip so both answers are in
        pump(() -> server.posted("/config/pbeventsv2").size() >= 2);
        boolean[] answered = {false};
        new AdConfigApi().fetchPbEventsV2(app, (code, msg, rules) -> answered[0] = true);
        pump(() -> answered[0]);
        ArrayList<EventGroupConfig> kept = cache.getDeepEventGroup();
        assertTrue(kept != null && kept.size() == 1 && kept.get(0).getPbEventId() == 77);
    }

    @Test
    public void eachLoadReachesThePlatformWithTheConfiguredSlot() {
        String[] units = {"11", "12", "13", "14", "15", "16", "17", "18"};
        for (String u : units) {
            server.answer("/ad/group", u, String.format(UNIT, u, u));
        }
        OpenApi api = OpenApi.getInstance();
        api.loadSplash(activity, "11", new FrameLayout(activity), noop(ad.element.AdCallbacks.TimeoutAdListener.class));
        api.loadBanner(activity, "12", 320, 50, 1, noop(ad.element.AdCallbacks.ClickableAdListener.class));
        api.loadInterstitial(activity, "13", noop(ad.element.AdCallbacks.SplashAdListener.class));
        api.loadFullScreenVideo(activity, "14", noop(ad.element.AdCallbacks.RewardAdListener.class));
        api.loadNative(activity, "15", 300, 200, noop(ad.element.AdCallbacks.BannerAdListener.class));
        api.loadRewardVideo(activity, "16", 1, "user", noop(ad.element.AdCallbacks.FullScreenAdListener.class));
        api.loadFeed(activity, "17", 1, 300, 200, noop(ad.element.AdCallbacks.AdBatchListener.class));
        api.loadDraw(activity, "18", 2, 360, 640, noop(ad.element.AdCallbacks.NativeAdListener.class));
        pump(() -> adapter.requests.size() >= units.length);
        List<String> got = new ArrayList<>();
        for (AdRequestParams.AdRequestBase r : adapter.requests) {
            assertEquals(0, r.getPlatformType());
            // The slot price rides in the timeout field; the feed loader carries none.
            got.add(r.getClass().getSimpleName() + ":" + r.getCodeId() + ":" + r.getTimeout());
        }
        Collections.sort(got);
        assertEquals("[BannerRequest:code-12:2.5, DrawRequest:code-18:2.5, FeedRequest:code-17:0.0, "
                + "FullScreenVideoRequest:code-14:2.5, InterstitialRequest:code-13:2.5, NativeViewRequest:code-15:2.5, "
                + "RewardVideoRequest:code-16:2.5, SplashRequest:code-11:2.5]", got.toString());
    }

    @Test
    public void adListIsAnsweredWhenSlotsAreNotSent() {
        // unit 41: a slot with count 0 (not sent) and one sent; unit 42: only a slot without params
        server.answer("/ad/info", "41", "{\"unit_id\":41,\"unit_switch\":1,\"indexes\":[1],\"ads\":["
                + "{\"platform\":11,\"ad_type\":10,\"params\":{\"id\":\"c41a\",\"count\":0}},"
                + "{\"platform\":11,\"ad_type\":10,\"params\":{\"id\":\"c41b\",\"count\":1}}]}");
        server.answer("/ad/info", "42", "{\"unit_id\":42,\"unit_switch\":1,\"indexes\":[0],\"ads\":[{\"platform\":11,\"ad_type\":10}]}");
        List<String> got = new ArrayList<>();
        for (String unit : new String[]{"41", "42"}) {
            AdManager manager = new AdManager();
            manager.setListener(new ad.element.AdCallbacks.AdListListener() {
                public void onAdsLoaded(List<NativeAdData> ads) { got.add(unit + " loaded " + ads.size()); }
                public void onError(int code, String msg) { got.add(unit + " error " + msg); }
            });
            manager.requestAds(activity, unit, 1, 300, 200);
        }
        pump(() -> adapter.requests.size() == 1 && got.contains("42 error no fill"));
        assertEquals("c41b", adapter.requests.get(0).getCodeId());
        ((NativeCallback) adapter.callbacks.get(0)).onLoaded(new ArrayList<>(Collections.singletonList(new NativeAdData())));
        assertEquals(java.util.Arrays.asList("42 error no fill", "41 loaded 1"), got);
    }

    @Test
    public void destroyReleasesTheLoadedAdOnItsPlatform() {
        server.answer("/ad/group", "15", String.format(UNIT, "15", "15"));
        OpenApi.getInstance().loadNative(activity, "15", 300, 200, noop(ad.element.AdCallbacks.BannerAdListener.class));
        pump(() -> !adapter.requests.isEmpty());
        OpenApi.getInstance().destroy(activity, "15");
        assertEquals(Collections.singletonList("code-15"), adapter.destroyed);
        assertFalse(OpenApi.getInstance().nativeMediationMap.containsKey("15"));
    }

    @Test
    public void destroyReleasesBannerAndDoubleSplashLoadersEvenAfterQueries() {
        server.answer("/ad/group", "12", String.format(UNIT, "12", "12"));
        OpenApi api = OpenApi.getInstance();
        api.loadBanner(activity, "12", 320, 50, 1, noop(ad.element.AdCallbacks.ClickableAdListener.class));
        api.loadDoubleSplash(activity, "19", new FrameLayout(activity), new FrameLayout(activity), noop(ad.element.AdCallbacks.WeatherAdListener.class));
        pump(() -> !adapter.requests.isEmpty());
        assertFalse(api.isDoubleSplashLoaded(activity, "19", 1));
        assertFalse(api.showDoubleSplash(activity, "19", 1));
        api.destroy(activity, "12");
        api.destroy(activity, "19");
        assertFalse(api.bannerMediationMap.containsKey("12"));
        assertFalse(api.doubleSplashMediationMap.containsKey("19"));
    }

    @Test
    public void eventMatchingALockRuleIsReportedOnce() {
        AdEventRequest item = new AdEventRequest();
        item.setType(2);
        item.setEventIds(Collections.singletonList(41006));
        item.setRequestId("rule-ad");
        item.setNumber(1);
        EventGroupConfig group = new EventGroupConfig();
        group.setPbEventId(77);
        group.setEvents(Collections.singletonList(Collections.singletonList(item)));
        AdStateCache cache = SplashCacheHolder.getInstance(app).getConfigCache();
        cache.setDeepEventGroup(new ArrayList<>(Collections.singletonList(group)));
        assertFalse(cache.isSendDeepEvent(77));
        AdSdk.reportEvent(app, 41005, new HashMap<String, String>());
        assertFalse(cache.isSendDeepEvent(77));
        int reported = EventReporter.getEvents().size();
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", "501");
        AdLockReporter.getInstance().reportRawEvent(app, params);
        assertTrue(cache.isSendDeepEvent(77));
        // the matched group is reported first, then the event itself with its parameters
        List<EventReporter.Event> events = EventReporter.getEvents().subList(reported, EventReporter.getEvents().size());
        assertEquals(2, events.size());
        assertEquals(77, events.get(0).eventId);
        assertEquals(41006, events.get(1).eventId);
        assertEquals("501", events.get(1).params.get("unit_id"));
    }

    @SuppressWarnings("unchecked")
    static <T> T noop(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) ->
                m.getReturnType() == boolean.class ? false : null);
    }

    /**
     * Records every request with the callback it came with; native views fill at once so there is a loaded ad to release.
     */
    static class RecordingAdapter extends AdAdapter {
        final List<AdRequestParams.AdRequestBase> requests = new ArrayList<>();
        final List<Object> callbacks = new ArrayList<>();
        final List<String> destroyed = new ArrayList<>();

        @Override public boolean isSupported() { return true; }
        @Override public boolean isInitialized(Context context) { return true; }
        @Override public void init(Application application) { }
        @Override public void requestBannerAd(Activity a, AdRequestParams.BannerRequest p, BannerCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestDrawAd(Activity a, AdRequestParams.DrawRequest p, DrawCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestNativeAd(Activity a, AdRequestParams.NativeRequest p, NativeCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestFeedAd(Activity a, AdRequestParams.FeedRequest p, FeedCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestFullScreenAd(Activity a, AdRequestParams.FullScreenVideoRequest p, FullScreenVideoCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestInterstitialAd(Activity a, AdRequestParams.InterstitialRequest p, InterstitialCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestNativeViewAd(Activity a, AdRequestParams.NativeViewRequest p, NativeViewCallback c) {
            requests.add(p);
            callbacks.add(c);
            c.onAdLoaded(new View(a));
        }
        @Override public void requestRewardAd(Activity a, AdRequestParams.RewardVideoRequest p, RewardVideoCallback c) { requests.add(p); callbacks.add(c); }
        @Override public void requestSplashAd(Activity a, AdRequestParams.SplashRequest p, SplashCallback c) { requests.add(p); callbacks.add(c); }
        @Override public boolean isFullScreenReady(Activity a, AdRequestParams.FullScreenVideoRequest p) { return false; }
        @Override public boolean showFullScreenAd(Activity a, AdRequestParams.FullScreenVideoRequest p) { return false; }
        @Override public boolean isInterstitialReady(Activity a, AdRequestParams.InterstitialRequest p) { return false; }
        @Override public boolean showInterstitialAd(Activity a, AdRequestParams.InterstitialRequest p) { return false; }
        @Override public boolean isRewardReady(Activity a, AdRequestParams.RewardVideoRequest p) { return false; }
        @Override public void showRewardAd(Activity a, AdRequestParams.RewardVideoRequest p) { }
        @Override public boolean showSplashAd(Activity a, AdRequestParams.SplashRequest p) { return false; }
        @Override public void destroyAd(String codeId) { destroyed.add(codeId); }
    }
}
