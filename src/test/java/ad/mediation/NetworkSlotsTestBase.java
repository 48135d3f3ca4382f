package ad.mediation;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.element.AdCallbacks;
import ad.element.AdInfo;
import backend.BackendStandIn;

/**
 * Each slot a network serves, driven through OpenApi with a unit config from the backend stand-in
 * that names the network; the subclass gives the network's external platform code and app ids.
 */
public abstract class NetworkSlotsTestBase {
    static final String GROUP = "{\"timeout\":3000,\"ads\":[{\"platform\":%d,\"ad_type\":1,"
            + "\"params\":{\"id\":\"%s\",\"price\":2.5,\"timeout\":3000,\"frequency\":1}}]}";

    BackendStandIn server;
    FragmentActivity activity;
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    abstract int platform();

    @Before
    public void setUp() {
        server = ad.element.TestHost.start(this::appIds);
        Application app = RuntimeEnvironment.getApplication();
        // KS initialises on a worker thread
        pump(() -> AdPlatformManager.getInstance(app).platformMap.values().stream().allMatch(a -> a.isInitialized(app)));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's app ids (AdInfo fields, read as AdConfig ids by OpenApi.buildIAdClubConfig). */
    void appIds(AdInfo info) {
        AdInfo.setDescription(info, "qq-app");
        AdInfo.setIconUrl(info, "du-app");
    }

    /** The slots the network does not serve (draw video for most); their loaders report "not supported". */
    List<String> unserved() {
        return Collections.singletonList("draw");
    }

    /** For a slot the network does not serve: the "not supported" ends in the core's error and nothing loads. */
    boolean notServed(String slot, BooleanSupplier loaded) {
        if (!unserved().contains(slot)) {
            return false;
        }
        pump(() -> calls.contains("onError"));
        assertFalse(calls.toString(), loaded.getAsBoolean());
        return true;
    }

    /** A code id the network's SDK has no ad for (code ids are numbers, as KS and Fox parse them). */
    String noAdCode() {
        return "";
    }

    /** Stores a unit whose groups each hold one slot of this network with the given code id. */
    void unit(String unitId, String... codeIds) {
        StringBuilder groups = new StringBuilder();
        for (String id : codeIds) {
            groups.append(groups.length() > 0 ? "," : "").append(String.format(GROUP, platform(), id));
        }
        server.answer("/ad/group", unitId, "{\"unit_id\":" + unitId + ",\"unit_switch\":1,\"group\":[" + groups + "]}");
    }

    @Test
    public void splashShowsInTheContainer() {
        unit("21", "2101");
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId()); // KS shows its splash as a fragment in it
        activity.setContentView(container);
        OpenApi.getInstance().loadSplash(activity, "21", container, record(AdCallbacks.TimeoutAdListener.class));
        if (notServed("splash", () -> calls.contains("onAdShow"))) {
            return;
        }
        pump(() -> calls.contains("onAdShow"));
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void bannerViewIsShownAndClicked() {
        unit("22", "2201");
        OpenApi.getInstance().loadBanner(activity, "22", 320, 50, 1, record(AdCallbacks.ClickableAdListener.class));
        if (notServed("banner", () -> calls.contains("onClickViewAttached"))) {
            return;
        }
        pump(() -> calls.contains("onClickViewAttached"));
        View view = (View) lastArg;
        activity.setContentView(view);
        pump(() -> calls.contains("onAdShow"));
        clickAd(view);
        pump(() -> calls.contains("onClick"));
    }

    @Test
    public void nativeViewIsShownAndClicked() {
        unit("23", "2301");
        OpenApi.getInstance().loadNative(activity, "23", 300, 200, record(AdCallbacks.BannerAdListener.class));
        if (notServed("native", () -> calls.contains("onViewShown"))) {
            return;
        }
        pump(() -> calls.contains("onViewShown"));
        View view = (View) lastArg;
        if (view.getParent() == null) {
            activity.setContentView(view);
        }
        pump(() -> calls.contains("onAdShow"));
        clickAd(view);
        pump(() -> calls.contains("onClick"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        unit("24", "2401");
        OpenApi api = OpenApi.getInstance();
        api.loadInterstitial(activity, "24", record(AdCallbacks.SplashAdListener.class));
        if (notServed("interstitial", () -> api.isInterstitialLoaded(activity, "24"))) {
            return;
        }
        pump(() -> api.isInterstitialLoaded(activity, "24"));
        assertTrue(api.showInterstitial(activity, "24"));
        pump(() -> calls.contains("onAdShow"));
        clickClose();
        pump(() -> calls.contains("onAdDismiss"));
    }

    @Test
    public void fullScreenVideoLoadsShowsAndCloses() {
        unit("25", "2501");
        OpenApi api = OpenApi.getInstance();
        api.loadFullScreenVideo(activity, "25", record(AdCallbacks.RewardAdListener.class));
        if (notServed("fullScreen", () -> api.isFullScreenVideoLoaded(activity, "25"))) {
            return;
        }
        pump(() -> api.isFullScreenVideoLoaded(activity, "25"));
        assertTrue(api.showFullScreenVideo(activity, "25"));
        pump(() -> calls.contains("onAdShow"));
        clickClose();
        pump(() -> calls.contains("onAdDismiss"));
    }

    @Test
    public void rewardVideoRewardsAfterItWasSeen() {
        unit("26", "2601");
        OpenApi api = OpenApi.getInstance();
        api.loadRewardVideo(activity, "26", 1, "user", record(AdCallbacks.FullScreenAdListener.class));
        if (notServed("reward", () -> api.isRewardVideoLoaded(activity, "26"))) {
            return;
        }
        pump(() -> api.isRewardVideoLoaded(activity, "26"));
        api.showRewardVideo(activity, "26");
        pump(() -> calls.contains("onShow"));
        clickClose();
        pump(() -> calls.contains("onAdClose"));
        assertTrue(calls.toString(), calls.indexOf("onVerify") < calls.indexOf("onAdClose"));
        assertEquals(Boolean.TRUE, verified);
    }

    @Test
    public void feedDeliversItemsOfThisNetwork() {
        unit("27", "2701");
        OpenApi.getInstance().loadFeed(activity, "27", 1, 300, 200, record(AdCallbacks.AdBatchListener.class));
        if (notServed("feed", () -> calls.contains("onBatchLoaded"))) {
            return;
        }
        pump(() -> calls.contains("onBatchLoaded"));
        List<?> items = (List<?>) lastArg;
        assertEquals(1, items.size());
        ad.model.AdInfo item = (ad.model.AdInfo) items.get(0);
        assertEquals("2701", item.codeId);
        assertEquals(ad.element.AdTypeMapper.toInternalType(platform()), item.adType);
    }

    @Test
    public void drawViewIsShownAndClicked() {
        unit("29", "2901");
        OpenApi.getInstance().loadDraw(activity, "29", 1, 300, 500, record(AdCallbacks.NativeAdListener.class));
        if (notServed("draw", () -> calls.contains("onViewsRegistered"))) {
            return;
        }
        pump(() -> calls.contains("onViewsRegistered"));
        View view = (View) ((List<?>) lastArg).get(0);
        activity.setContentView(view);
        pump(() -> calls.contains("onViewAttached"));
        clickAd(view);
        pump(() -> calls.contains("onClick"));
    }

    @Test
    public void nativeDataListIsFilledForTheCodeId() {
        // NativeRequest: the native data the ad element views render (no OpenApi call of its own).
        AdRequestParams.NativeRequest request = AdRequestParams.NativeRequest.create();
        request.setPlatformType(ad.element.AdTypeMapper.toInternalType(platform()));
        request.setCodeId("2801");
        request.setCount(1);
        AdShower.load(activity, request, record(ad.mediation.AdCallbacks.NativeCallback.class));
        if (notServed("data", () -> calls.contains("onLoaded"))) {
            return;
        }
        pump(() -> calls.contains("onLoaded"));
        List<?> list = (List<?>) lastArg;
        assertEquals(1, list.size());
        assertEquals("2801", ((ad.data.NativeAdData) list.get(0)).getAdId());
    }

    @Test
    public void codeIdWithoutAdEndsInTheCoreError() {
        unit("28", noAdCode());
        OpenApi.getInstance().loadRewardVideo(activity, "28", 1, "user", record(AdCallbacks.FullScreenAdListener.class));
        pump(() -> calls.contains("onError"));
        assertTrue(calls.toString(), !calls.contains("onLoaded"));
    }

    Object lastArg;
    Boolean verified;
    String error;

    @SuppressWarnings("unchecked")
    <T> T record(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            }
            if (a != null && a.length > 0) {
                lastArg = a[0];
            }
            if (m.getName().equals("onVerify")) {
                verified = (Boolean) a[0];
            }
            if (m.getName().equals("onError")) {
                error = (String) a[1];
            }
            calls.add(m.getName());
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    /** Clicks the close button the loader put over the activity; an SDK showing its own ad closes it when it runs out. */
    void clickClose() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(found.size() <= 1);
        for (View close : found) {
            close.performClick();
        }
        if (found.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    /** Clicks where a tap on the ad lands: the innermost clickable view along the first children. */
    void clickAd(View view) {
        View clickable = view;
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
            clickable = view.isClickable() ? view : clickable;
        }
        clickable.performClick();
    }
}
