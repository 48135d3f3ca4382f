package app.player.layer;

import static org.junit.Assert.assertEquals;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.element.AdSdk;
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
}
