package app.player.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.element.AdSdk;
import app.feed.video.sdk.common.event.LayerEventBus;
import app.player.layer.view.BottomLayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    private Activity activity;
    private VideoPlayerView player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.application = activity.getApplication();
        player = new VideoPlayerView(activity);
        activity.setContentView(player);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoModel model() throws Exception {
        VideoRef ref = new VideoRef();
        ref.extractFields(new JSONObject("{\"video_id\":\"v1\",\"video_duration\":60}"));
        VideoModel model = new VideoModel();
        model.setVideoRef(ref);
        return model;
    }

    @Test
    public void playButtonTogglesAndBottomBarHidesAfterFiveSeconds() throws Exception {
        player.setVideoModel(model());
        player.play();
        idle();
        player.findViewById(R.id.ttdp_layer_bottom_play_btn).performClick();
        idle();
        assertFalse(player.isPlaying());
        player.findViewById(R.id.ttdp_layer_bottom_play_btn).performClick();
        idle();
        assertTrue(player.isPlaying());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.ttdp_layer_bottom_total)).getText().toString());

        assertTrue(player.findViewById(R.id.ttdp_layer_bottom_container).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(player.findViewById(R.id.ttdp_layer_bottom_container).isShown());
        assertTrue(player.findViewById(R.id.ttdp_layer_bottom_pg).isShown());
        player.performClick();
        assertTrue(player.findViewById(R.id.ttdp_layer_bottom_container).isShown());
    }

    @Test
    public void layersAddedBeforeAttachGetTheControl() throws Exception {
        LayerGroup group = new LayerGroup(activity) {
            @Override
            public void initLayers(Context context) {
                addLayer(new BottomLayer(context));
            }
        };
        group.attach(player, new LayerEventBus(null));
        player.setVideoModel(model());
        group.onPause();
        group.findViewById(R.id.ttdp_layer_bottom_play_btn).performClick();
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void errorShowsErrorLayerAndRetryRestarts() throws Exception {
        player.play();
        idle();
        assertTrue(player.findViewById(R.id.ttdp_layer_error_error).isShown());
        player.setVideoModel(model());
        player.findViewById(R.id.ttdp_layer_error_error).performClick();
        idle();
        assertFalse(player.findViewById(R.id.ttdp_layer_error_error).isShown());
        assertTrue(player.isPlaying());
    }

    @Test
    public void fullscreenShowsTitleLayer() {
        player.setTitle("My video");
        assertFalse(player.findViewById(R.id.ttdp_layer_fullscreen_title_title).isShown());
        player.findViewById(R.id.ttdp_layer_bottom_fullscreen).performClick();
        TextView title = player.findViewById(R.id.ttdp_layer_fullscreen_title_title);
        assertTrue(title.isShown());
        assertEquals("My video", title.getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
