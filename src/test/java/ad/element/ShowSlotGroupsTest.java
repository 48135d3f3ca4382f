package ad.element;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.mediation.AdCallbacks.*;
import ad.mediation.AdRequestParams;

/**
 * The loaders that request a group of slots at once (full-screen video, interstitial, native, reward video, splash),
 * driven through OpenApi with the slots answered in the order each case picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowSlotGroupsTest extends TtHostTest<ShowSlotGroupsTest.SlotAdapter> {
    static final String[] KINDS = {"fullScreen", "interval", "native", "reward", "splash"};

    List<String> calls = new ArrayList<>();

    public ShowSlotGroupsTest() {
        super(new SlotAdapter());
    }

    @Test
    public void aSlotThatNeverAnswersIsSettledByTheGroupTimeout() {
        // fullScreen and reward: slot 0 fails and slot 1 stays silent; the others: slot 1 fills and slot 0 stays silent
        boolean[] firstFails = {true, false, false, true, false};
        for (int k = 0; k < KINDS.length; k++) {
            load(k, "4" + k, new String[]{"a" + k, "b" + k});
        }
        pump(() -> adapter.requests.size() >= 2 * KINDS.length);
        for (int k = 0; k < KINDS.length; k++) {
            answer(firstFails[k] ? "a" + k : "b" + k, !firstFails[k]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", calls.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[fullScreen:onError, interval:onSplashLoaded, native:onViewShown, reward:onError, splash:onAdClosedByUser]",
                sorted(calls));
        assertEquals("[null, code-b1, code-b2, null, code-b4]", winners("4"));
    }

    @Test
    public void aLateAnswerOfAnAbandonedGroupStaysOutOfTheNextGroup() {
        for (int k = 0; k < KINDS.length; k++) {
            load(k, "5" + k, new String[]{"old" + k}, new String[]{"a" + k, "b" + k});
        }
        pump(() -> adapter.requests.size() >= KINDS.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        pump(() -> adapter.requests.size() >= 3 * KINDS.length);
        for (int k = 0; k < KINDS.length; k++) {
            answer("old" + k, true);
            answer("b" + k, true);
            answer("a" + k, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[code-b0, code-b1, code-b2, code-b3, code-b4]", winners("5"));
        assertEquals("[code-old0, code-old1, code-old2, code-old3, code-old4]", sorted(adapter.destroyed));
    }

    @Test
    public void lowerSlotsThatFilledFirstAreReleasedWhenAHigherSlotWins() {
        for (int k = 0; k < KINDS.length; k++) {
            load(k, "6" + k, new String[]{"a" + k, "b" + k, "c" + k, "d" + k});
        }
        pump(() -> adapter.requests.size() >= 4 * KINDS.length);
        // b fails, c is still loading when a wins
        for (int k = 0; k < KINDS.length; k++) {
            answer("d" + k, true);
            answer("b" + k, false);
            answer("a" + k, true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[code-a0, code-a1, code-a2, code-a3, code-a4]", winners("6"));
        assertEquals("[code-d0, code-d1, code-d2, code-d3, code-d4]", sorted(adapter.destroyed));
    }

    @Test
    public void anEmptyNativeViewFailsOnlyItsSlot() {
        load(2, "70", new String[]{"a", "b"}, new String[]{"c"});
        pump(() -> adapter.requests.size() >= 2);
        ((NativeViewCallback) slot("a")).onAdLoaded(null);
        answer("b", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code-b", winner(2, "70"));
        assertEquals(2, adapter.requests.size());
    }

    @Test
    public void aFailedSplashShowFallsBackToTheNextGroup() {
        adapter.noShow.add("code-a");
        load(4, "71", new String[]{"a"}, new String[]{"b"});
        pump(() -> adapter.requests.size() >= 1);
        answer("a", true);
        pump(() -> adapter.requests.size() >= 2);
        answer("b", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[splash:onAdClosedByUser]", calls.toString());
        assertEquals("code-b", winner(4, "71"));
    }

    @Test
    public void aSplashWhoseShowFailedIsNotShownAgain() {
        adapter.noShow.add("code-a");
        load(4, "72", new String[]{"a", "b"});
        pump(() -> adapter.requests.size() >= 2);
        answer("a", true);
        answer("b", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code-b", winner(4, "72"));
        assertEquals("[code-a]", adapter.destroyed.toString());
    }

    /** Stores a unit of TT slots, one array of code ids per group, and loads it with the loader of kind k. */
    void load(int k, String unit, String[]... groups) {
        StringBuilder json = new StringBuilder();
        for (String[] group : groups) {
            StringBuilder ads = new StringBuilder();
            for (String id : group) {
                ads.append(ads.length() > 0 ? "," : "").append("{\"platform\":11,\"ad_type\":1,\"params\":{\"id\":\"code-")
                        .append(id).append("\",\"price\":2.5,\"timeout\":3000,\"frequency\":1}}");
            }
            json.append(json.length() > 0 ? "," : "").append("{\"timeout\":10000,\"ads\":[").append(ads).append("]}");
        }
        server.answer("/ad/group", unit, "{\"unit_id\":" + unit + ",\"unit_switch\":1,\"group\":[" + json + "]}");
        OpenApi api = OpenApi.getInstance();
        String tag = KINDS[k];
        switch (k) {
            case 0: api.loadFullScreenVideo(activity, unit, record(tag, AdCallbacks.RewardAdListener.class)); break;
            case 1: api.loadInterstitial(activity, unit, record(tag, AdCallbacks.SplashAdListener.class)); break;
            case 2: api.loadNative(activity, unit, 300, 200, record(tag, AdCallbacks.BannerAdListener.class)); break;
            case 3: api.loadRewardVideo(activity, unit, 1, "user", record(tag, AdCallbacks.FullScreenAdListener.class)); break;
            default: api.loadSplash(activity, unit, new FrameLayout(activity), record(tag, AdCallbacks.TimeoutAdListener.class));
        }
    }

    /** The code id of the ad the loader of kind k kept for unit, or null. */
    static String winner(int k, String unit) {
        OpenApi api = OpenApi.getInstance();
        AdRequestParams.AdRequestBase ad;
        switch (k) {
            case 0: ad = api.fullScreenVideoMediationMap.get(unit).fullScreenAd; break;
            case 1: ad = api.intervalMediationMap.get(unit).mInterval; break;
            case 2: ad = api.nativeMediationMap.get(unit).loadedAd; break;
            case 3: ad = api.rewardVideoMediationMap.get(unit).loadedAd; break;
            default: ad = api.splashMediationMap.get(unit).showingAd;
        }
        return ad == null ? null : ad.getCodeId();
    }

    static String winners(String unitPrefix) {
        List<String> got = new ArrayList<>();
        for (int k = 0; k < KINDS.length; k++) {
            got.add(winner(k, unitPrefix + k));
        }
        return got.toString();
    }

    /** Answers the slot of code id "code-" + id as the network would: a fill, or an error. */
    void answer(String id, boolean fill) {
        Object c = slot(id);
        if (!fill) {
            ((ErrorCallback) c).onError(-1, "no fill");
        } else if (c instanceof FullScreenVideoCallback) {
            ((FullScreenVideoCallback) c).onReady();
        } else if (c instanceof NativeViewCallback) {
            ((NativeViewCallback) c).onAdLoaded(new View(activity));
        } else if (c instanceof RewardVideoCallback) {
            ((RewardVideoCallback) c).onLoaded();
        } else {
            ((SplashCallback) c).onSplashAdLoad(0, null);
        }
    }

    Object slot(String id) {
        for (int i = 0; i < adapter.requests.size(); i++) {
            if (adapter.requests.get(i).getCodeId().equals("code-" + id)) {
                return adapter.callbacks.get(i);
            }
        }
        throw new AssertionError("no request for code-" + id);
    }

    static String sorted(List<String> calls) {
        List<String> copy = new ArrayList<>(calls);
        java.util.Collections.sort(copy);
        return copy.toString();
    }

    /** Records the host listener's calls as "kind:method". */
    @SuppressWarnings("unchecked")
    <T> T record(String tag, Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.add(tag + ":" + m.getName());
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    /** Answers no request by itself (native too); a splash shows unless its code id is in noShow. */
    static class SlotAdapter extends OpenApiTest.RecordingAdapter {
        final Set<String> noShow = new HashSet<>();

        @Override public void requestNativeViewAd(Activity a, AdRequestParams.NativeViewRequest p, NativeViewCallback c) { requests.add(p); callbacks.add(c); }
        @Override public boolean showSplashAd(Activity a, AdRequestParams.SplashRequest p) { return !noShow.contains(p.getCodeId()); }
    }
}
