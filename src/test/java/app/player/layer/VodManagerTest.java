package app.player.layer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.element.AdSdk;
import app.content.AdInitConfig;
import app.content.ContentManager;
import app.feed.video.sdk.common.model.VideoInfo;
import app.model.FeedItem;

@RunWith(RobolectricTestRunner.class)
public class VodManagerTest {

    @Test
    public void preloadVideoHandsTheEngineTheItemsVideoModel() throws Exception {
        AdSdk.application = RuntimeEnvironment.getApplication();
        FeedItem item = new FeedItem();
        item.setVideoInfo(new VideoInfo(new JSONObject("{\"video_id\":\"v42\",\"video_duration\":30}")));
        TTVideoEngine.TASKS.clear();
        VodManager.preloadVideo(item, 0);
        assertEquals(0, TTVideoEngine.TASKS.size());
        VodManager.preloadVideo(item, 1024);
        assertEquals("v42", ((VideoModel) TTVideoEngine.TASKS.get(0)).getVideoRef().mVideoId);
    }

    @Test
    public void dpInitHandsTheHostAppIdToTheEngineSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.application = app;
        ContentManager.getInstance().init(app, new AdInitConfig(null, null, "5001", "dp-partner", "dp-key"));
        // the engine is set up once per process; other tests may have done it already
        Field initialized = VodManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        VodManager.initEngine();
        assertEquals(5001, ((Map<?, ?>) TTVideoEngine.SETTINGS.get("app_info")).get("appid"));
    }
}
