package news.detail.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ad.element.AdSdk;
import app.model.FeedItem;
import backend.BackendStandIn;
import dp.bridge.DPWidgetFactoryHelper;
import news.core.bridge.WebBridge;
import news.core.comment.CommentFragment;
import news.core.env.ListenerHolder;
import news.core.listener.NewsActionInfo;
import news.core.utils.ActionStore;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTextFragmentTest {

    private static final String RELATED = "[{\"group_id\":31,\"item_id\":32,\"title\":\"related one\"},"
            + "{\"group_id\":41,\"item_id\":42,\"title\":\"related two\"}]";

    private BackendStandIn server;
    private ActivityController<DPNewsDetailActivity> controller;
    private DPNewsDetailActivity activity;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AdSdk.application = application;
        server = new BackendStandIn().start().plain("/data/");
        app.content.StoreProvider.getInstance(application).getConfigStore().setConnectionUrl(server.url());
        server.answer("/data/stream/related/v1/news/101/", RELATED);
        server.answer("/data/stream/item_action/v1/", "[]");

        FeedItem feed = new FeedItem();
        feed.setGroupId(101);
        feed.setItemId(202);
        feed.setTitle("A title");
        feed.setSource("A source");
        feed.setArticleUrl(server.url() + "/a101/");
        DPWidgetNewsParams hostParams = new DPWidgetNewsParams();
        hostParams.mListener = new IDPNewsListener() {
            @Override
            public void onDPNewsDetailEnter(Map<String, Object> map) {
                calls.add(map);
            }

            @Override
            public void onDPNewsLike(Map<String, Object> map, NewsActionInfo info) {
                calls.add(info);
            }
        };
        NewsDetailParams params = new NewsDetailParams();
        params.category = "news";
        params.feed = feed;
        params.params = hostParams;

        controller = Robolectric.buildActivity(DPNewsDetailActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.ttdp_detail_text_container, new NewsDetailTextFragment().setNewsParams(params)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private WebView web(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void pageShowsTitleSourceLoadsArticleAndListsRelated() throws Exception {
        assertEquals("A title", ((TextView) activity.findViewById(R.id.ttdp_detail_text_title)).getText().toString());
        assertEquals("A source", ((TextView) activity.findViewById(R.id.ttdp_detail_text_source)).getText().toString());
        assertEquals(server.url() + "/a101/", shadowOf(web(R.id.ttdp_detail_text_web_news)).getLastLoadedUrl());
        assertTrue(shadowOf(web(R.id.ttdp_detail_text_web_comment)).getLastLoadedUrl().startsWith(server.url() + "/a202/comment/"));
        assertEquals(101L, ((Map<?, ?>) calls.get(0)).get("group_id"));

        final ViewGroup related = activity.findViewById(R.id.ttdp_detail_text_related_view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return related.getChildCount() == 2;
            }
        });
        assertEquals("related two", ((TextView) related.getChildAt(1)).getText().toString());
    }

    @Test
    public void bridgeDocIsReadyEndsLoadingAndFoldHeightIsAnswered() {
        WebView news = web(R.id.ttdp_detail_text_web_news);
        View commentStatus = activity.findViewById(R.id.ttdp_detail_text_web_comment_error);
        assertEquals(View.VISIBLE, commentStatus.getVisibility());
        WebBridge bridge = (WebBridge) shadowOf(news).getJavascriptInterface(WebBridge.NAME);
        bridge.invokeMethod("{\"__msg_type\":\"call\",\"func\":\"docIsReady\",\"params\":{}}");
        bridge.invokeMethod("{\"__msg_type\":\"call\",\"func\":\"getArticleFoldHeight\",\"params\":{},\"__callback_id\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, commentStatus.getVisibility());
        String answer = shadowOf(news).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"__callback_id\":\"cb1\"") && answer.contains("\"height\""));

        WebBridge comments = (WebBridge) shadowOf(web(R.id.ttdp_detail_text_web_comment)).getJavascriptInterface(WebBridge.NAME);
        comments.invokeMethod("{\"func\":\"jumpToPage\",\"params\":{\"pageName\":\"replyDetail\",\"url\":\""
                + server.url() + "/reply/1\",\"pageMeta\":{\"replyCount\":3}}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof CommentFragment);
        assertEquals(false, activity.swipeBackEnabled);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(true, activity.swipeBackEnabled);
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void pageWithoutCategoryStillEndsLoadingAndClosesCleanly() {
        final List<String> told = new ArrayList<>();
        ListenerHolder.listener = new IDPLuckListener() {
            @Override
            public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
                told.add("loading over " + map.get("group_id"));
            }
        };
        DPWidgetNewsParams hostParams = new DPWidgetNewsParams();
        hostParams.mListener = new IDPNewsListener() {
            @Override
            public void onDPNewsDetailExitOnce(Map<String, Object> map) {
                told.add("exit " + map.get("group_id"));
            }
        };
        FeedItem feed = new FeedItem();
        feed.setGroupId(301);
        NewsDetailParams params = new NewsDetailParams();
        params.category = "";
        params.feed = feed;
        params.params = hostParams;
        ActivityController<DPNewsDetailActivity> page = Robolectric.buildActivity(DPNewsDetailActivity.class).setup();
        try {
            page.get().getSupportFragmentManager().beginTransaction()
                    .add(R.id.ttdp_detail_text_container, new NewsDetailTextFragment().setNewsParams(params)).commitNow();
            WebView news = page.get().findViewById(R.id.ttdp_detail_text_web_news);
            WebBridge bridge = (WebBridge) shadowOf(news).getJavascriptInterface(WebBridge.NAME);
            bridge.invokeMethod("{\"__msg_type\":\"call\",\"func\":\"getArticleFoldHeight\",\"params\":{},\"__callback_id\":\"cb2\"}");
            shadowOf(Looper.getMainLooper()).idle();
            page.pause().stop().destroy();
        } finally {
            ListenerHolder.listener = null;
        }
        assertEquals(java.util.Arrays.asList("loading over 301", "exit 301"), told);
    }

    @Test
    public void likeTapStoresReportsAndTellsHost() throws Exception {
        ViewGroup bar = activity.findViewById(R.id.ttdp_news_bottom_layout);
        View like = bar.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(ActionStore.getInstance().isLiked(101));
        assertEquals(101L, ((NewsActionInfo) calls.get(1)).feed.getGroupId());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.posted("/data/stream/item_action/v1/").isEmpty();
            }
        });
        String body = server.posted("/data/stream/item_action/v1/").get(0);
        assertTrue(body, body.contains("101") && body.contains("digg"));
    }

    @Test
    public void articleErrorShowsErrorViewAndRetryReloads() {
        WebView news = web(R.id.ttdp_detail_text_web_news);
        ViewGroup status = activity.findViewById(R.id.ttdp_detail_text_status);
        shadowOf(news).getWebViewClient().onReceivedError(news, -2, "net error", server.url() + "/a101/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.VISIBLE, status.getChildAt(1).getVisibility());
        news.loadUrl("about:blank");
        status.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, status.getChildAt(0).getVisibility());
        assertEquals(server.url() + "/a101/", shadowOf(news).getLastLoadedUrl());
    }

    @Test
    public void bridgeOpensTheServedArticleWithItsFirstAdSlotFilled() throws Exception {
        server.answer("/data/stream/article/info/v4/", "{\"group_id\":55,\"item_id\":56,\"title\":\"Served title\"}");
        DPWidgetNewsParams hostParams = new DPWidgetNewsParams();
        hostParams.mNewsFirstAdCodeId = "801";
        DPWidgetFactoryHelper.instance.enterNewsDetail(hostParams, 55, "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final DPNewsDetailActivity opened = Robolectric.buildActivity(DPNewsDetailActivity.class, started).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup firstAd = opened.findViewById(R.id.ttdp_detail_text_ad1);
                return firstAd != null && firstAd.getChildCount() == 1;
            }
        });
        assertEquals("Served title", ((TextView) opened.findViewById(R.id.ttdp_detail_text_title)).getText().toString());
        assertEquals(1, ((ViewGroup) opened.findViewById(R.id.ttdp_detail_text_ad1)).getChildCount());
    }
}
