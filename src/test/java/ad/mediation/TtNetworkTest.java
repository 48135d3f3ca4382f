package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ad.data.NativeAdData;
import ad.element.AdCallbacks;
import ad.element.AdElementLoader;
import ad.element.AdInfo;
import ad.element.AdSdk;
import ad.element.SplashCacheHolder;
import ad.element.StoreProvider;
import backend.BackendStandIn;

/**
 * The TT network (platform 0, external code 11) end to end: OpenApi, the core loaders, AdShower,
 * TtAdapter, its loaders and the TT SDK stand-in, with unit configs from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TtNetworkTest {
    static final String GROUP = "{\"timeout\":3000,\"ads\":[{\"platform\":11,\"ad_type\":1,"
            + "\"params\":{\"id\":\"%s\",\"price\":2.5,\"timeout\":3000,\"frequency\":1}}]}";

    BackendStandIn server;
    Activity activity;
    FrameLayout root;
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    final List<Object> args = Collections.synchronizedList(new ArrayList<Object>());

    @Before
    public void setUp() {
        OpenApi.mInstance = null;
        SplashCacheHolder.sIns = null;
        StoreProvider.instance = null;
        AdPlatformManager.instance = null;
        AdSdkManager.instance = null;
        AdSdk.application = null;
        server = new BackendStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        AdInfo info = new AdInfo();
        AdInfo.setAdId(info, server.url());
        AdInfo.setTitle(info, "tt-app");
        AdSdk.init(app, info);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stores a unit whose groups each hold one TT slot with the given code id. */
    void unit(String unitId, String... codeIds) {
        StringBuilder groups = new StringBuilder();
        for (String id : codeIds) {
            groups.append(groups.length() > 0 ? "," : "").append(String.format(GROUP, id));
        }
        server.answer("/ad/group", unitId, "{\"unit_id\":" + unitId + ",\"unit_switch\":1,\"group\":[" + groups + "]}");
    }

    @Test
    public void splashShowsInTheContainerAndEndsWithTimeOver() {
        unit("21", "tt-splash");
        OpenApi.getInstance().loadSplash(activity, "21", root, rec(AdCallbacks.TimeoutAdListener.class));
        pump(() -> calls.contains("onAdShow"));
        assertEquals(1, root.getChildCount());
        later(() -> calls.contains("onAdTimeOver"));
    }

    @Test
    public void bannerViewReportsShowClickAndClose() {
        unit("22", "tt-banner");
        OpenApi.getInstance().loadBanner(activity, "22", 320, 50, 1, rec(AdCallbacks.ClickableAdListener.class));
        pump(() -> calls.contains("onClickViewAttached"));
        ViewGroup view = (ViewGroup) args.get(calls.indexOf("onClickViewAttached"));
        if (view.getParent() == null) root.addView(view);
        pump(() -> calls.contains("onAdShow"));
        view.performClick();
        view.getChildAt(0).performClick();
        pump(() -> calls.contains("onClick") && calls.contains("onClickClose"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        unit("23", "tt-interstitial");
        OpenApi api = OpenApi.getInstance();
        api.loadInterstitial(activity, "23", rec(AdCallbacks.SplashAdListener.class));
        pump(() -> api.isInterstitialLoaded(activity, "23"));
        assertTrue(api.showInterstitial(activity, "23"));
        pump(() -> calls.contains("onAdShow"));
        later(() -> calls.contains("onAdDismiss"));
    }

    @Test
    public void fullScreenVideoLoadsShowsAndCloses() {
        unit("24", "tt-fullscreen");
        OpenApi api = OpenApi.getInstance();
        api.loadFullScreenVideo(activity, "24", rec(AdCallbacks.RewardAdListener.class));
        pump(() -> api.isFullScreenVideoLoaded(activity, "24"));
        assertTrue(api.showFullScreenVideo(activity, "24"));
        pump(() -> calls.contains("onAdShow"));
        later(() -> calls.contains("onAdDismiss"));
    }

    @Test
    public void nativeViewReportsShowAndClick() {
        unit("25", "tt-native");
        OpenApi.getInstance().loadNative(activity, "25", 300, 200, rec(AdCallbacks.BannerAdListener.class));
        pump(() -> calls.contains("onViewShown"));
        View view = (View) args.get(calls.indexOf("onViewShown"));
        if (view.getParent() == null) root.addView(view);
        pump(() -> calls.contains("onAdShow"));
        view.performClick();
        pump(() -> calls.contains("onClick"));
    }

    @Test
    public void rewardVideoPlaysAndVerifiesTheReward() {
        unit("26", "tt-reward");
        OpenApi api = OpenApi.getInstance();
        api.loadRewardVideo(activity, "26", 1, "user", rec(AdCallbacks.FullScreenAdListener.class));
        pump(() -> api.isRewardVideoLoaded(activity, "26"));
        api.showRewardVideo(activity, "26");
        pump(() -> calls.contains("onShow"));
        later(() -> calls.contains("onVerify") && calls.contains("onAdClose"));
    }

    @Test
    public void feedDeliversAdInfoItems() {
        unit("27", "tt-feed");
        OpenApi.getInstance().loadFeed(activity, "27", 1, 300, 200, rec(AdCallbacks.AdBatchListener.class));
        pump(() -> calls.contains("onBatchLoaded"));
        ad.model.AdInfo item = (ad.model.AdInfo) ((List<?>) args.get(calls.indexOf("onBatchLoaded"))).get(0);
        assertEquals("tt-feed", item.codeId);
        assertEquals(0, item.adType);
    }

    @Test
    public void drawDeliversRenderedViews() {
        unit("28", "tt-draw");
        OpenApi.getInstance().loadDraw(activity, "28", 2, 360, 640, rec(AdCallbacks.NativeAdListener.class));
        pump(() -> calls.contains("onViewsRegistered"));
        root.addView((View) ((List<?>) args.get(calls.indexOf("onViewsRegistered"))).get(0));
        pump(() -> calls.contains("onViewAttached"));
    }

    @Test
    public void nativeDataListIsMappedFromFeedAds() {
        unit("29", "tt-data");
        AdElementLoader loader = new AdElementLoader();
        loader.setListener(rec(AdCallbacks.AdListListener.class));
        loader.load(activity, "29", 300, 200);
        pump(() -> calls.contains("onAdsLoaded"));
        NativeAdData data = (NativeAdData) ((List<?>) args.get(calls.indexOf("onAdsLoaded"))).get(0);
        assertEquals("tt-data", data.getAdId());
        assertEquals(1, data.getStyle());
    }

    @Test
    public void emptyCodeIdFailsOverToTheNextGroup() {
        unit("30", "", "tt-next");
        OpenApi api = OpenApi.getInstance();
        api.loadInterstitial(activity, "30", rec(AdCallbacks.SplashAdListener.class));
        pump(() -> api.isInterstitialLoaded(activity, "30"));
        TtAdapter tt = (TtAdapter) AdPlatformManager.getInstance(activity).platformMap.get(0);
        assertTrue(tt.fullScreenLoaders.keySet().containsAll(java.util.Arrays.asList("", "tt-next")));
        assertTrue(!calls.contains("onError"));
    }

    void pump(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("calls: " + calls, done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the stand-in's video or countdown run out, then waits for done. */
    void later(Callable<Boolean> done) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        pump(done);
    }

    /** A listener that records each call's name and first argument. */
    @SuppressWarnings("unchecked")
    <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
            args.add(a != null && a.length > 0 ? a[0] : null);
            calls.add(m.getName());
            return m.getReturnType() == boolean.class ? false : null;
        });
    }
}
