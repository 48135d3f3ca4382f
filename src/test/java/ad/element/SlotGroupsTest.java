package ad.element;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.inland.sdk.iad.element.BaseMediationIAdElement;
import com.fentalix.inland.sdk.iad.element.IAdElementBanner2;
import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.data.NativeAdData;
import ad.mediation.AdCallbacks.BannerCallback;
import ad.mediation.AdCallbacks.SplashCallback;
import ad.mediation.AdCallbacks.ErrorCallback;
import ad.mediation.AdCallbacks.NativeCallback;
import ad.mediation.AdCallbacks.FeedCallback;
import stats.core.event.report.EventReporter;

/**
 * Loaders that request a group of slots together, answered slot by slot in the order each case picks.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotGroupsTest extends TtHostTest<OpenApiTest.RecordingAdapter> {
    List<String> log = new ArrayList<>();

    public SlotGroupsTest() {
        super(new OpenApiTest.RecordingAdapter());
    }

    @Test
    public void bannerWaitsForItsFirstSlotUntilTheTimeoutAndDropsTheOldGroupsLateFill() {
        server.answer("/ad/group", "2101", unit("2101", "a0,a1", "b0,b1"));
        OpenApi.getInstance().loadBanner(activity, "2101", 320, 50, 1, recorder(AdCallbacks.ClickableAdListener.class));
        pump(() -> adapter.requests.size() == 2);
        // the fetched config's load time is reported under the unit
        boolean pageLoad = false;
        for (EventReporter.Event e : EventReporter.getEvents()) {
            pageLoad |= e.eventId == 40505 && "2101".equals(e.params.get("unit_id"));
        }
        assertTrue(pageLoad);
        // group 1 times out with both slots silent, group 2 goes out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        pump(() -> adapter.requests.size() == 4);
        this.<BannerCallback>callback("a0").onLoaded(view("a0"));
        assertTrue(adapter.destroyed.contains("a0"));
        // slot 1 answers, slot 0 never does: the timeout still ends the group with slot 1's banner
        this.<BannerCallback>callback("b1").onLoaded(view("b1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        pump(() -> !log.isEmpty());
        assertEquals("[onClickViewAttached b1]", log.toString());
    }

    @Test
    public void doubleSplashTakesEachSlotOnceWhenTheyFillOutOfOrder() {
        server.answer("/ad/group", "3101", unit("3101", "c0,c1,c2"));
        OpenApi.getInstance().loadDoubleSplash(activity, "3101", new FrameLayout(activity), new FrameLayout(activity),
                recorder(AdCallbacks.WeatherAdListener.class));
        pump(() -> adapter.requests.size() == 3);
        this.<SplashCallback>callback("c0").onSplashAdLoad(0, "c0");
        this.<SplashCallback>callback("c2").onSplashAdLoad(0, "c2");
        this.<SplashCallback>callback("c1").onSplashAdLoad(0, "c1");
        DoubleSplashAd loader = OpenApi.getInstance().doubleSplashMediationMap.get("3101");
        assertEquals("[onVideoError, onVideoResume]", log.toString());
        assertEquals("c0", loader.firstParams.getCodeId());
        assertEquals("c1", loader.secondParams.getCodeId());
        // c2, loaded while c1 was still out, is released
        assertEquals(Collections.singletonList("c2"), adapter.destroyed);
    }

    @Test
    public void doubleSplashWaitsForTheLastSlotAndDropsTheOldGroupsLateFill() {
        server.answer("/ad/group", "3201", unit("3201", "c0,c1,c2", "d0,d1,d2"));
        OpenApi.getInstance().loadDoubleSplash(activity, "3201", new FrameLayout(activity), new FrameLayout(activity),
                recorder(AdCallbacks.WeatherAdListener.class));
        pump(() -> adapter.requests.size() == 3);
        this.<SplashCallback>callback("c0").onError(-1, "no fill");
        this.<SplashCallback>callback("c1").onError(-1, "no fill");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, adapter.requests.size());
        // c2 stays silent until the group's timeout moves on to group 2; its late fill is released
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        pump(() -> adapter.requests.size() == 6);
        this.<SplashCallback>callback("c2").onSplashAdLoad(0, "c2");
        assertTrue(adapter.destroyed.contains("c2"));
        this.<SplashCallback>callback("d0").onSplashAdLoad(0, "d0");
        this.<SplashCallback>callback("d1").onError(-1, "no fill");
        this.<SplashCallback>callback("d2").onSplashAdLoad(0, "d2");
        DoubleSplashAd loader = OpenApi.getInstance().doubleSplashMediationMap.get("3201");
        assertEquals("[onVideoError, onVideoResume]", log.toString());
        assertEquals("d0", loader.firstParams.getCodeId());
        assertEquals("d2", loader.secondParams.getCodeId());
    }

    @Test
    public void feedGroupCountsSkippedSlotsAndEndsOnAnyFill() {
        // group 1 holds a null slot; each load takes the next group
        server.answer("/ad/group", "4101", unit("4101", "null,e0,e1", "f0,f1", "h0"));
        AdCallbacks.AdBatchListener listener = recorder(AdCallbacks.AdBatchListener.class);
        OpenApi.getInstance().loadFeed(activity, "4101", 1, 300, 200, listener);
        pump(() -> adapter.requests.size() == 2);
        this.<FeedCallback>callback("e0").onLoaded(Collections.singletonList(new ad.model.AdInfo()));
        this.<FeedCallback>callback("e1").onError(-1, "no fill");
        assertEquals("[onBatchLoaded 1, onFinish]", log.toString());
        OpenApi.getInstance().loadFeed(activity, "4101", 2, 300, 200, listener);
        assertEquals(4, adapter.requests.size());
        this.<FeedCallback>callback("f0").onError(-1, "no fill");
        this.<FeedCallback>callback("f1").onLoaded(Collections.singletonList(new ad.model.AdInfo()));
        assertEquals("[onBatchLoaded 1, onFinish, onBatchLoaded 1, onFinish]", log.toString());
        assertEquals(4, adapter.requests.size());
    }

    @Test
    public void feedLoadAskedTwiceBeforeTheConfigRunsOnce() {
        server.answer("/ad/group", "4201", unit("4201", "g0"));
        OpenApi.getInstance().loadFeed(activity, "4201", 1, 300, 200, recorder(AdCallbacks.AdBatchListener.class));
        OpenApi.getInstance().loadFeed(activity, "4201", 1, 300, 200, recorder(AdCallbacks.AdBatchListener.class));
        pump(() -> !adapter.requests.isEmpty());
        settle();
        assertEquals(1, server.posted("/ad/group").size());
        assertEquals(1, adapter.requests.size());
    }

    @Test
    public void elementGroupCountsEmptyAndSkippedSlotsAndReleasesALateFill() {
        server.answer("/ad/group", "5101", unit("5101", "bad,n0,n1", "m0"));
        IAdElementBanner2 element = element("5101");
        pump(() -> adapter.requests.size() == 2);
        this.<NativeCallback>callback("n0").onLoaded(new ArrayList<NativeAdData>());
        assertEquals(2, adapter.requests.size());
        this.<NativeCallback>callback("n1").onError(-1, "no fill");
        assertEquals(3, adapter.requests.size());
        this.<NativeCallback>callback("m0").onError(-1, "no fill");
        assertEquals("[onError -1 no fill]", log.toString());
        // a new load, one of whose slots fills after the element is destroyed (its reload gap is wall-clock time)
        sleep(1100);
        element.reLoad();
        pump(() -> adapter.requests.size() == 5);
        element.destroy(activity);
        this.<NativeCallback>callback("n0").onLoaded(Collections.singletonList(new NativeAdData()));
        assertTrue(adapter.destroyed.contains("n0"));
    }

    @Test
    public void elementWithNoConfigAndNoCacheGetsOneError() {
        element("5201");
        pump(() -> !log.isEmpty());
        settle();
        assertEquals(1, log.size());
    }

    private IAdElementBanner2 element(String unitId) {
        IAdElementBanner2 element = new IAdElementBanner2(activity);
        element.init(activity, unitId);
        element.setListener(recorder(BaseMediationIAdElement.ADListener.class));
        element.start();
        return element;
    }

    /** A unit config with one group (timeout 1 s) per entry; a slot is a code id, "null" or "bad" (params that do not parse). */
    static String unit(String unitId, String... groups) {
        StringBuilder s = new StringBuilder("{\"unit_id\":" + unitId + ",\"unit_switch\":1,\"group\":[");
        for (int g = 0; g < groups.length; g++) {
            s.append(g > 0 ? "," : "").append("{\"timeout\":1000,\"ads\":[");
            String[] slots = groups[g].split(",");
            for (int i = 0; i < slots.length; i++) {
                s.append(i > 0 ? "," : "").append(slots[i].equals("null") ? "null"
                        : slots[i].equals("bad") ? "{\"platform\":11,\"params\":{\"price\":\"x\"}}"
                        : "{\"platform\":11,\"ad_type\":1,\"params\":{\"id\":\"" + slots[i] + "\",\"price\":2.5,\"timeout\":3000}}");
            }
            s.append("]}");
        }
        return s.append("]}").toString();
    }

    /** The callback of the latest request for codeId. */
    @SuppressWarnings("unchecked")
    <T extends ErrorCallback> T callback(String codeId) {
        for (int i = adapter.requests.size() - 1; i >= 0; i--) {
            if (codeId.equals(adapter.requests.get(i).getCodeId())) {
                return (T) adapter.callbacks.get(i);
            }
        }
        throw new AssertionError("no request for " + codeId);
    }

    View view(String tag) {
        View v = new View(activity);
        v.setTag(tag);
        return v;
    }

    /** A listener that logs each call with its arguments (a view by its tag, a list by its size). */
    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            StringBuilder s = new StringBuilder(m.getName());
            for (Object arg : a == null ? new Object[0] : a) {
                s.append(' ').append(arg instanceof View ? ((View) arg).getTag() : arg instanceof List ? ((List<?>) arg).size() : arg);
            }
            log.add(s.toString());
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    /** Lets answers still on their way from the backend stand-in arrive (about 1 s). */
    static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
