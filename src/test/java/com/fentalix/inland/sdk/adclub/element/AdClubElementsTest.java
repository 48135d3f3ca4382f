package com.fentalix.inland.sdk.adclub.element;

import static ad.element.TestHost.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.core.AdvanceNative;
import com.adsgreat.base.vo.AdsVO;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedLargeImg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.data.NativeAdData;
import ad.mediation.AdCallbacks;
import ad.mediation.BaiduFeedLoader;
import ad.mediation.ToutiaoFeedLoader;
import ad.model.AdInfo;
import stats.core.event.report.EventReporter;

/**
 * Each native ad view bound as the iad.element containers bind it, with an ad of the network from
 * its stand-in; a tap is a touch on the window, so it lands where the view tree sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClubElementsTest {
    Activity activity;
    int clicks;
    int sdkClicks;
    final AdCallbacks.ElementListener listener = new AdCallbacks.ElementListener() {
        public void onAdShow() { }
        public void onClick() { clicks++; }
        public void onClose() { }
        public void onError(int code, String msg) { }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** View 0 to 5: Banner, Banner2, FloatView, FloatView2, FullScreenImg, FullScreenImg2, bound and shown. */
    private ViewGroup bind(int which, NativeAdData ad, String unitId) {
        ViewGroup view;
        if (which == 0) {
            IAdClubElementBanner v = new IAdClubElementBanner(activity, ad.getStyle());
            v.setAdListener(listener);
            v.bindAd(activity, unitId, ad);
            view = v;
        } else if (which == 1) {
            IAdClubElementBanner2 v = new IAdClubElementBanner2(activity, ad.getStyle());
            v.setAdListener(listener);
            v.bindAd(activity, unitId, ad);
            view = v;
        } else if (which == 2) {
            IAdClubElementFloatView v = new IAdClubElementFloatView(activity, ad.getStyle());
            v.setListener(listener);
            v.bindAd(activity, unitId, ad);
            view = v;
        } else if (which == 3) {
            IAdClubElementFloatView2 v = new IAdClubElementFloatView2(activity, ad.getStyle());
            v.setListener(listener);
            v.bindAd(activity, unitId, ad);
            view = v;
        } else if (which == 4) {
            IAdClubElementFullScreenImg v = new IAdClubElementFullScreenImg(activity, ad.getStyle());
            v.setListener(listener);
            v.bindAd(activity, unitId, ad);
            view = v;
        } else {
            IAdClubElementFullScreenImg2 v = new IAdClubElementFullScreenImg2(activity, ad.getStyle());
            v.setListener(listener);
            v.bindAd(activity, unitId, ad);
            view = v;
        }
        host(view);
        return view;
    }

    private void host(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger down and up on the middle of v, dispatched from the window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int clickEvents(String unitId) {
        int n = 0;
        for (EventReporter.Event e : EventReporter.getEvents()) {
            if (e.eventId == 40401 && unitId.equals(e.params.get("unit_id"))) n++;
        }
        return n;
    }

    private AdCallbacks.NativeCallback into(final List<NativeAdData> got) {
        return new AdCallbacks.NativeCallback() {
            public void onLoaded(List<NativeAdData> list) { got.addAll(list); }
            public void onError(int code, String msg) { throw new AssertionError(msg); }
        };
    }

    /** An Adsgreat ad as the SDK hands it to its loaders; its click callback is counted here. */
    private AdvanceNative adsgreat(String slotId) {
        final List<AdvanceNative> got = new ArrayList<>();
        AdsgreatSDK.getNativeAd(slotId, activity, new AdEventListener() {
            public void a(AGNative ad) { sdkClicks++; }
            public void b(AGNative ad) { }
            public void c(AGNative ad) { }
            public void d(AGNative ad) { }
            public void e(AGNative ad) { got.add((AdvanceNative) ad); }
            public void f(AdsVO vo) { }
        });
        pump(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void baiduTapIsReportedOnceThroughTheSdk() {
        for (int which = 0; which < 6; which++) {
            List<NativeAdData> got = new ArrayList<>();
            new BaiduFeedLoader().loadFeed(activity, "b" + which, false, into(got));
            pump(() -> !got.isEmpty());
            String unitId = "802" + which;
            ViewGroup view = bind(which, got.get(0), unitId);
            clicks = 0;
            tap(view.getChildAt(0));
            assertEquals("view " + which, 1, clicks);
            assertEquals("view " + which, 1, clickEvents(unitId));
        }
    }

    @Test
    public void adsgreatEveryTapReachesTheSdkAndIsReportedOnce() {
        for (int which = 0; which < 7; which++) {
            AdvanceNative ad = adsgreat("s" + which);
            String unitId = "806" + which;
            View view;
            if (which < 6) {
                NativeAdData data = new NativeAdData();
                data.setAdId(unitId);
                data.setAdType(6);
                data.setStyle(1);
                data.setContent(ad.getTitle(), ad.getDesc(), "", ad.getIconUrl(),
                        Collections.singletonList(ad.getImageUrl()), ad.getButtonStr(), null, ad);
                view = bind(which, data, unitId).getChildAt(0);
            } else {
                AdInfo info = new AdInfo();
                info.setCodeId(unitId);
                info.setAdType(6);
                info.setContent(ad.getTitle(), ad.getDesc(), "", ad.getIconUrl(),
                        Collections.singletonList(ad.getImageUrl()), ad.getButtonStr(), null, 3, ad);
                IAdClubFeedLargeImg feed = new IAdClubFeedLargeImg(activity, null);
                feed.bindAd(activity, unitId, info);
                host(feed);
                view = feed.titleView;
            }
            clicks = 0;
            sdkClicks = 0;
            tap(view);
            tap(view);
            assertEquals("view " + which, 2, sdkClicks);
            assertEquals("view " + which, 2, clickEvents(unitId));
            assertEquals("view " + which, which < 6 ? 2 : 0, clicks);
        }
    }

    @Test
    public void ttClickOnAViewOutsideTheCreativeListIsReported() {
        List<NativeAdData> got = new ArrayList<>();
        new ToutiaoFeedLoader().loadFeedAd(activity, "t1", 1, 0, 0, false, into(got));
        pump(() -> !got.isEmpty());
        IAdClubElementBanner2 banner = (IAdClubElementBanner2) bind(1, got.get(0), "8101");
        IAdClubElementFullScreenImg full = (IAdClubElementFullScreenImg) bind(4, got.get(0), "8102");
        IAdClubElementFullScreenImg2 full2 = (IAdClubElementFullScreenImg2) bind(5, got.get(0), "8103");
        View[] plain = {banner.ctaView, full.descriptionText, full.infoLayout, full2.descriptionText, full2.bottomLayout};
        String[] units = {"8101", "8102", "8102", "8103", "8103"};
        for (int i = 0; i < plain.length; i++) {
            clicks = 0;
            int before = clickEvents(units[i]);
            plain[i].performClick();
            assertEquals("view " + i, 1, clicks);
            assertEquals("view " + i, before + 1, clickEvents(units[i]));
        }
        clicks = 0;
        full.mainImage.performClick();
        assertEquals(1, clicks);
    }
}
