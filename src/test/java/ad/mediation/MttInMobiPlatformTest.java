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

import ad.element.AdCallbacks.ClickableAdListener;
import ad.element.AdCallbacks.FullScreenAdListener;
import ad.element.AdCallbacks.RewardAdListener;
import ad.element.AdCallbacks.SplashAdListener;
import ad.element.AdCallbacks.TimeoutAdListener;
import ad.element.AdInfo;
import ad.element.AdSdk;
import ad.element.SplashCacheHolder;
import ad.element.StoreProvider;
import backend.BackendStandIn;

/**
 * MTT (key 7, external 21) and InMobi (key 8, external 23) slots driven through OpenApi against
 * the backend stand-in and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MttInMobiPlatformTest {
    static final String UNIT = "{\"unit_id\":%s,\"unit_switch\":1,\"group\":[{\"timeout\":3000,\"ads\":"
            + "[{\"platform\":%d,\"ad_type\":1,\"params\":{\"id\":\"%s\",\"price\":2.5,\"timeout\":3000,\"frequency\":1}}]}]}";

    BackendStandIn server;
    Activity activity;
    OpenApi api;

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
        AdInfo.setShowTrackUrl(info, "mtt-app");
        AdInfo.setSource(info, "inmobi-app");
        AdSdk.init(app, info);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = OpenApi.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void unit(String unitId, int platform, String codeId) {
        server.answer("/ad/group", unitId, String.format(UNIT, unitId, platform, codeId));
    }

    @Test
    public void mttBannerLoadsShowsAndClicks() {
        unit("101", 21, "gm-banner");
        Recorder<ClickableAdListener> rec = new Recorder<>(ClickableAdListener.class);
        api.loadBanner(activity, "101", 320, 50, 1, rec.proxy);
        pump(() -> rec.has("onClickViewAttached"));
        View banner = (View) rec.arg("onClickViewAttached", 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        pump(() -> rec.has("onAdShow"));
        banner.performClick();
        pump(() -> rec.has("onClick"));
    }

    @Test
    public void mttRewardVideoLoadsThenPlaysThrough() {
        unit("102", 21, "gm-reward");
        Recorder<FullScreenAdListener> rec = new Recorder<>(FullScreenAdListener.class);
        api.loadRewardVideo(activity, "102", 1, "user-1", rec.proxy);
        pump(() -> api.isRewardVideoLoaded(activity, "102"));
        api.showRewardVideo(activity, "102");
        pump(() -> rec.has("onAdClose"));
        assertTrue(rec.calls.toString(), rec.has("onShow") && rec.has("onVerify") && rec.has("onAdFinish"));
    }

    @Test
    public void mttSplashShowsInTheContainer() {
        unit("103", 21, "gm-splash");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Recorder<TimeoutAdListener> rec = new Recorder<>(TimeoutAdListener.class);
        api.loadSplash(activity, "103", container, rec.proxy);
        pump(() -> rec.has("onAdShow"));
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        pump(() -> rec.has("onAdClicked"));
    }

    @Test
    public void inMobiFullScreenVideoLoadsThenShows() {
        unit("104", 23, "fun-full");
        Recorder<RewardAdListener> rec = new Recorder<>(RewardAdListener.class);
        api.loadFullScreenVideo(activity, "104", rec.proxy);
        pump(() -> api.isFullScreenVideoLoaded(activity, "104"));
        assertTrue(api.showFullScreenVideo(activity, "104"));
        pump(() -> rec.has("onAdDismiss"));
        assertTrue(rec.calls.toString(), rec.has("onAdShow"));
    }

    @Test
    public void inMobiInterstitialLoadsThenShows() {
        unit("105", 23, "fun-interstitial");
        Recorder<SplashAdListener> rec = new Recorder<>(SplashAdListener.class);
        api.loadInterstitial(activity, "105", rec.proxy);
        pump(() -> api.isInterstitialLoaded(activity, "105"));
        assertTrue(api.showInterstitial(activity, "105"));
        pump(() -> rec.has("onAdDismiss"));
        assertTrue(rec.calls.toString(), rec.has("onAdShow"));
    }

    @Test
    public void emptyCodeIdEndsInTheCoreError() {
        unit("106", 21, "");
        Recorder<ClickableAdListener> rec = new Recorder<>(ClickableAdListener.class);
        api.loadBanner(activity, "106", 320, 50, 1, rec.proxy);
        pump(() -> rec.has("onError"));
        assertEquals("ad unit id is empty", rec.arg("onError", 1));
        assertTrue(rec.calls.toString(), !rec.has("onClickViewAttached"));
    }

    static void pump(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!done.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertTrue(done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A listener that records the name and arguments of every call.
     */
    static class Recorder<T> {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final List<Object[]> args = Collections.synchronizedList(new ArrayList<Object[]>());
        final T proxy;

        @SuppressWarnings("unchecked")
        Recorder(Class<T> type) {
            proxy = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "rec";
                }
                calls.add(m.getName());
                args.add(a);
                return m.getReturnType() == boolean.class ? false : null;
            });
        }

        boolean has(String name) {
            return calls.contains(name);
        }

        Object arg(String name, int i) {
            return args.get(calls.indexOf(name))[i];
        }
    }
}
