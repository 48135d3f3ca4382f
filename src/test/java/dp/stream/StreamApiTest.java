package dp.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import ad.element.AdSdk;
import app.base.StoreProvider;
import app.livepreview.LiveRoomCache;
import app.model.FeedItem;
import app.settings.SettingsManager;
import app.utils.KeyValueStore;
import backend.BackendStandIn;
import dp.core.SettingsStore;
import dp.request.FeedRequest;
import dp.response.FeedResponse;
import dp.response.RelatedResponse;
import dp.response.SettingsResponse;

@RunWith(RobolectricTestRunner.class)
public class StreamApiTest {

    private static final String ITEMS = "[{\"group_id\":7,\"item_id\":8,\"group_source\":2,\"stream_data\":{\"url\":\"rtmp://live\"}}]";

    private BackendStandIn server;
    private final Object[] result = new Object[2];

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        AdSdk.application = application;
        server = new BackendStandIn().start().plain("/data/").plain("/config/stream/");
        app.content.StoreProvider.getInstance(application).getConfigStore().setConnectionUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> ResultCallback<T> callback() {
        result[0] = null;
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, T partialData) {
                result[0] = errorCode;
            }
        };
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadFeedReturnsTheServedItemsAndErrorsReachTheCallback() throws Exception {
        server.answer("/data/stream/v3/", ITEMS);
        StreamApi.getInstance().loadFeed(this.<FeedResponse>callback(), FeedRequest.create().setCategory("news"));
        await(() -> result[0] != null);
        FeedResponse response = (FeedResponse) result[0];
        assertEquals(7, response.getItems().get(0).getGroupId());
        assertEquals(8, response.getItems().get(0).getItemId());
        assertTrue(server.posted("/data/stream/v3/").get(0).contains("category=news"));

        server.fail("/data/stream/v3/", 5001, "denied");
        StreamApi.getInstance().loadFeed(this.<FeedResponse>callback(), FeedRequest.create());
        await(() -> result[0] != null);
        assertEquals(5001, result[0]);
    }

    @Test
    public void relatedAndItemActionHitTheirEndpointsWithTheIds() throws Exception {
        server.answer("/data/stream/related/v1/news/12345/", ITEMS);
        StreamApi.getInstance().loadRelated("news", "12345", this.<RelatedResponse>callback());
        await(() -> result[0] != null);
        assertEquals(1, ((RelatedResponse) result[0]).getItems().size());

        server.answer("/data/stream/item_action/v1/", "[]");
        StreamApi.getInstance().sendAction(this.<FeedResponse>callback(), FeedRequest.create().setGroupId(12345).setAction("digg"));
        await(() -> result[0] != null);
        String body = server.posted("/data/stream/item_action/v1/").get(0);
        assertTrue(body, body.contains("\"group_id\":12345") && body.contains("\"action\":\"digg\""));
    }

    @Test
    public void prefetcherSendsOneSettingsRequestAtATimeAndStoresTheResult() throws Exception {
        server.answer("/config/stream/v1", "{\"cache_minutes\":25}");
        StreamPrefetcher.prefetchIfIdle(1);
        StreamPrefetcher.prefetchIfIdle(1);
        StreamPrefetcher.prefetchIfIdle(2);
        await(() -> !StreamPrefetcher.getLoadingFlag().get());
        assertEquals(1, server.posted("/config/stream/v1").size());
        assertEquals(25, SettingsStore.getInstance().getCacheMinutes());
    }

    @Test
    public void liveRoomCacheHandsItsItemOutOnceAndRefetchesAfterExpiry() throws Exception {
        server.answer("/data/stream/v3/", ITEMS);
        LiveRoomCache cache = LiveRoomCache.getInstance();
        KeyValueStore store = StoreProvider.get();
        SettingsStore.getInstance().update(new SettingsResponse("{\"cache_minutes\":0}"));
        cache.fetchFromServer();
        await(() -> store.getLong("time") > 0);
        long expired = store.getLong("time");
        Thread.sleep(5);
        cache.fetchFromServer();
        await(() -> store.getLong("time") != expired);
        assertEquals(2, server.posted("/data/stream/v3/").size());
        assertTrue(server.posted("/data/stream/v3/").get(1).contains("category=hotsoon_video_detail_draw"));

        SettingsStore.getInstance().update(new SettingsResponse("{\"cache_minutes\":10}"));
        cache.fetchFromServer();
        await(() -> store.getLong("time") > System.currentTimeMillis());
        cache.fetchFromServer();
        assertEquals(3, server.posted("/data/stream/v3/").size());
        FeedItem item = cache.takeCachedItem();
        assertEquals("{\"url\":\"rtmp:\\/\\/live\"}", item.getStreamData().toString());
        assertNull(cache.takeCachedItem());
        assertEquals(10, SettingsManager.get().getCacheMinutes());
    }
}
