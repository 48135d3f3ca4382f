package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.inland.sdk.adcontent.R;
import com.fentalix.inland.sdk.adcontent.activity.NewsSplashActivity;
import com.fentalix.inland.sdk.iad.internal.OpenApi;
import com.kwad.sdk.api.KsAdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import ad.element.AdCallbacks;
import ad.element.AdInfo;
import ad.element.AdSdk;
import app.content.AdInitConfig;
import app.content.ConfigManager;
import app.content.ContentManager;
import app.content.CpuDataHolder;
import app.content.FeedAdItem;
import app.content.NewsConfigStore;
import app.content.NewsTab;
import app.content.StoreProvider;
import backend.BackendStandIn;
import stats.core.event.report.EventReporter;

/**
 * The content screens in a host FragmentActivity (Material theme), with the backend stand-in as the
 * connection url and the content SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    BackendStandIn server;
    Application app;
    FragmentActivity activity;
    NewsConfigStore news;

    @Before
    public void setUp() {
        OpenApi.mInstance = null;
        ad.element.SplashCacheHolder.sIns = null;
        ad.element.StoreProvider.instance = null;
        ad.mediation.AdPlatformManager.instance = null;
        ad.mediation.AdSdkManager.instance = null;
        StoreProvider.instance = null;
        ContentManager.instance = null;
        ConfigManager.instance = null;
        server = new BackendStandIn().start();
        app = RuntimeEnvironment.getApplication();
        AdInfo info = new AdInfo();
        AdInfo.setAdId(info, server.url());
        AdInfo.setDeepLink(info, "ks-app");
        AdInfo.setTitle(info, "tt-app");
        AdInfo.setClickTrackUrl(info, "adsgreat-app");
        AdSdk.init(app, info);
        ContentManager.getInstance().init(app, new AdInitConfig(server.url(), "du-app", "dp-app", "dp-partner", "dp-key"));
        news = StoreProvider.getInstance(app).getNewsStore();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        activity = host.setup().get();
        pump(() -> KsAdSDK.getLoadManager() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsHomeFetchesItsConfigAndShowsTheChildItsPlatformPicks() {
        int[] platforms = {11, 15, 13};
        Class<?>[] expected = {NewsListFragment.class, AdContainerFragment.class, FeedFragment.class};
        for (int i = 0; i < platforms.length; i++) {
            String unit = "news" + platforms[i];
            server.answer("/config/news", unit, "{\"platform\":" + platforms[i] + ",\"feed_list\":[0,1],\"ks_news_pos_id\":\"55\"}");
            final NewsSplashFragment home = open(NewsSplashFragment.newInstance(unit, "", "", false));
            pump(() -> child(home, R.id.t) != null);
            assertEquals(expected[i], child(home, R.id.t).getClass());
            assertEquals("[0,1]", news.getNewsSort(unit));
        }
    }

    @Test
    public void feedShowsItsChannelTabsAndTheVideoTab() {
        final FeedFragment feed = open(FeedFragment.newInstance("feed1", "video1", false, null));
        pump(() -> feed.tabLayout.getTabCount() == 9 && feed.fragments.get(1).isAdded());
        TextView videoTab = feed.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.E);
        assertEquals("视频", videoTab.getText().toString());
        assertTrue(feed.fragments.get(1) instanceof DrawFeedFragment);
        feed.tabLayout.getTabAt(1).select();
        assertEquals(1, feed.viewPager.getCurrentItem());
    }

    @Test
    public void cpuFeedInterleavesItsPagesByTheFeedListAndPagesOnScroll() throws Exception {
        // 0 news, 1 CPU ad, 2 feed-ad slot: one page of 5 news and 1 ad fills the 7 rows
        news.setNewsSort("feed1", "[0,0,2,0,0,0,1]");
        final CpuFeedFragment list = open(CpuFeedFragment.newInstance(new NewsTab(1021, "热点"), "feed1", new FeedFragment.FeedListener() {
            @Override
            public void onAdReady(FeedFragment.AdListCallback callback) {
                ad.model.AdInfo ad = new ad.model.AdInfo();
                ad.setImageMode(1);
                ad.setContent("feed ad", "desc", "fox", "", null, "", null, 3, null);
                callback.onAdLoaded(ad);
            }

            @Override
            public void onNeedMore() {
            }
        }));
        pump(() -> list.items.size() == 7);
        assertEquals("feed ad", ((FeedAdItem) list.items.get(2)).getFeed().titleView.getText().toString());
        assertEquals("ad", ((CpuDataHolder) list.items.get(6)).getCpuData().getType());
        // scrolled to the footer and stopped: the next page fills the next 7 rows
        list.recyclerView.scrollToPosition(7);
        pump(() -> ((androidx.recyclerview.widget.LinearLayoutManager) list.recyclerView.getLayoutManager()).findLastVisibleItemPosition() == 7);
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list.recyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        pump(() -> list.items.size() == 14);
        assertEquals("1021-2-0", ((CpuDataHolder) list.items.get(7)).getCpuData().getTitle());
    }

    @Test
    public void adsgreatFeedRowReportsItsClick() {
        news.setNewsSort("61", "[2]");
        server.answer("/ad/group", "61", "{\"unit_id\":61,\"unit_switch\":1,\"group\":[{\"timeout\":3000,\"ads\":"
                + "[{\"platform\":18,\"ad_type\":1,\"params\":{\"id\":\"6101\",\"price\":1.0,\"timeout\":3000}}]}]}");
        final CpuFeedFragment list = (CpuFeedFragment) open(FeedFragment.newInstance("61", "", true, null)).fragments.get(0);
        pump(() -> !list.items.isEmpty() && ((FeedAdItem) list.items.get(0)).getFeed() != null);
        int before = events(40401);
        ((FeedAdItem) list.items.get(0)).getFeed().performClick();
        assertEquals(before + 1, events(40401));
    }

    @Test
    public void feedStopsAskingAfterThreeEmptyAdAnswers() {
        news.setNewsSort("feed3", "[0]");
        final FeedFragment feed = open(FeedFragment.newInstance("feed3", "", true, null));
        pump(() -> feed.fragments.size() == 1);
        final int[] loads = new int[1];
        OpenApi.mInstance = new OpenApi() {
            @Override
            public void loadFeed(Activity activity, String posId, int page, float width, float height, final AdCallbacks.AdBatchListener listener) {
                loads[0]++;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    listener.onBatchLoaded(new ArrayList<>());
                    listener.onFinish();
                }, 100);
            }
        };
        feed.feedListener.onAdReady(ad -> {
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, loads[0]);
    }

    @Test
    public void newsSplashStaysOpenAfterItsAdShowsAndClosesOnTimeOver() {
        server.answer("/ad/group", "62", "{\"unit_id\":62,\"unit_switch\":1,\"group\":[{\"timeout\":3000,\"ads\":"
                + "[{\"platform\":11,\"ad_type\":1,\"params\":{\"id\":\"6201\",\"price\":1.0,\"timeout\":3000}}]}]}");
        NewsSplashActivity.start(activity, "62");
        final NewsSplashActivity splash = Robolectric.buildActivity(NewsSplashActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        pump(() -> splash.container.getChildCount() > 0);
        // open past the close call at the show and the group's 3 s timeout, closed after the TT splash's 5 s time-over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cpuFeedRetriesThreeTimesThenShowsItsEmptyView() {
        StoreProvider.getInstance(app).getConfigStore().setDuAppId("");
        int before = events(30014);
        final CpuFeedFragment list = open(CpuFeedFragment.newInstance(new NewsTab(1043, "健康"), "feed2", null));
        pump(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(4, events(30014) - before);
        assertEquals(View.GONE, list.refreshLayout.getVisibility());
    }

    @Test
    public void drawFeedShowsItsPlatformAndAFullScreenVideoEveryInterval() {
        server.answer("/config/feed", "v1", "{\"platform\":4,\"video_id\":\"777\",\"interstitial_unit_id\":\"fs1\",\"interstitial_ad_interval\":2}");
        server.answer("/ad/group", "fs1", "{\"unit_id\":9001,\"unit_switch\":1,\"group\":[{\"timeout\":3000,\"ads\":"
                + "[{\"platform\":15,\"ad_type\":1,\"params\":{\"id\":\"4006\",\"price\":1.0,\"timeout\":3000}}]}]}");
        final DrawFeedFragment draw = open(DrawFeedFragment.newInstance("v1"));
        pump(() -> child(draw, R.id.w) != null && AdSdk.FullScreenVideo.isLoaded(activity, "fs1"));
        TextView page = (TextView) child(draw, R.id.w).getView();
        assertEquals("ks content 777 item 0", page.getText().toString());
        page.performClick();
        // item 1 of interval 2 shows the loaded ad; its close loads the next one
        pump(() -> server.posted("/ad/group").size() >= 2);
        assertEquals("ks content 777 item 1", page.getText().toString());
    }

    @Test
    public void newsListShowsTheDpNewsTabsOrItsRetryView() {
        news.saveNewsIds("news11", "list-1", "first-1", "second-1", "vfirst-1", "vsecond-1");
        final NewsListFragment list = open(NewsListFragment.newInstance("news11", null));
        pump(() -> child(list, R.id.t) != null && ((TextView) child(list, R.id.t).getView()).length() > 0);
        assertEquals("dp news tabs list-1", ((TextView) child(list, R.id.t).getView()).getText().toString());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.retryView.performClick();
        assertEquals(View.VISIBLE, list.retryView.getVisibility());
        assertEquals(View.GONE, list.container.getVisibility());
    }

    @Test
    public void adContainerShowsTheKsFeedOrItsEmptyState() {
        news.setKsNewsPosId("ks1", "55");
        final AdContainerFragment feed = open(AdContainerFragment.newInstance("ks1"));
        pump(() -> child(feed, R.id.t) != null && child(feed, R.id.t).isResumed());
        assertEquals("ks content 55 item 0", ((TextView) child(feed, R.id.t).getView()).getText().toString());
        AdContainerFragment empty = open(AdContainerFragment.newInstance("ks2"));
        assertEquals(View.VISIBLE, empty.emptyImage.getVisibility());
        assertEquals(View.GONE, empty.contentContainer.getVisibility());
    }

    @Test
    public void cpuAdShowsTheContentViewWithItsStoredUserId() {
        final CpuAdFragment cpu = open(CpuAdFragment.newInstance());
        pump(() -> cpu.cpuAdView.getChildCount() > 0);
        String userId = StoreProvider.getInstance(app).getConfigStore().getDuOuterId();
        assertTrue(userId, userId.matches("[0-9a-f]{16}"));
        assertEquals("cpu du-app 1094 user " + userId, ((TextView) cpu.cpuAdView.getChildAt(0)).getText().toString());
        // the view rebuilt on the same root holds only the new ad view
        activity.getSupportFragmentManager().beginTransaction().detach(cpu).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(cpu).commitNow();
        assertEquals(1, cpu.container.getChildCount());
        assertEquals(cpu.cpuAdView, cpu.container.getChildAt(0));
    }

    <T extends Fragment> T open(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static Fragment child(Fragment parent, int id) {
        return parent.getChildFragmentManager().findFragmentById(id);
    }

    static int events(int id) {
        int n = 0;
        for (EventReporter.Event e : EventReporter.getEvents()) {
            if (e.eventId == id) n++;
        }
        return n;
    }

    static void pump(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!done.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            assertTrue(done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
