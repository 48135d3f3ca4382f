package dp.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.android.livesdk.TTLiveSDKContext;
import com.bytedance.sdk.dp.DPLiveBridge;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetFactoryProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.video.sdk.common.env.SdkConfig;
import app.livepreview.LivePreviewCover;
import app.livepreview.VideoEventTracker;
import app.model.FeedItem;
import app.player.layer.VodManager;

@RunWith(RobolectricTestRunner.class)
public class DPBridgesTest {

    @Test
    public void bridgesReachTheSdkStandIns() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1.0.0", DPInitHelper.getVodVersion());
        assertNull(DPRedHelper.getDrawView(app));
        DPRedHelper.init();
        assertNotNull(DPRedHelper.getDrawView(app));
        assertNotNull(DPWidgetFactoryHelper.instance.createDraw(null));
    }

    @Test
    public void videoEventTrackerSendsPlayOnceUntilReset() {
        FeedItem item = new FeedItem();
        item.setGroupId(5);
        VideoEventTracker tracker = new VideoEventTracker();
        tracker.setTagAndExtra("{\"from\":\"card\"}", "live");
        DPWidgetFactoryProxy.LOGS.clear();
        assertTrue(tracker.reportPlay(item, 1, 0, 0));
        assertFalse(tracker.reportPlay(item, 1, 0, 0));
        tracker.reset();
        assertTrue(tracker.reportPlay(item, 0, 0, 0));
        assertEquals(2, DPWidgetFactoryProxy.LOGS.size());
        Object[] first = DPWidgetFactoryProxy.LOGS.get(0);
        assertEquals("live", first[0]);
        assertEquals("video_play", first[1]);
        assertEquals(5, ((JSONObject) first[2]).optLong("group_id"));
        assertEquals("video_play_draw", DPWidgetFactoryProxy.LOGS.get(1)[1]);
    }

    @Test
    public void livePreviewCoverStreamsTheItemIntoTheLiveSdksView() throws Exception {
        FeedItem item = new FeedItem();
        item.setStreamData(new JSONObject("{\"url\":\"rtmp://live\"}"));
        LivePreviewCover cover = LivePreviewCover.create(RuntimeEnvironment.getApplication(), item);
        TTLiveSDKContext.CoverView view = (TTLiveSDKContext.CoverView) cover.getView();
        cover.show();
        assertTrue(view.shown);
        assertEquals(item.getStreamData().toString(), view.streamData);
        cover.clear();
        assertFalse(view.shown);
    }

    @Test
    public void liveSetupHandsTheLiveConfigAndAppIdToTheBridge() {
        assertTrue(DPLiveHelper.isLiveInitialized());
        DPSdkConfig.LiveConfig live = new DPSdkConfig.LiveConfig();
        live.mLicenseName = "live.lic";
        live.mLicenseDir = "licence";
        live.mAppName = "host";
        SdkConfig.liveConfig = live;
        SdkConfig.appId = "5001";
        DPLiveBridge.env = null;
        VodManager.initSdk();
        assertArrayEquals(new String[]{"live.lic", "licence", "5001", "host"}, DPLiveBridge.env);
    }
}
