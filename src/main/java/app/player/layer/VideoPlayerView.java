package app.player.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.ControlEvent;
import app.feed.video.sdk.common.event.LayerEvent;
import app.feed.video.sdk.common.event.LayerEventBus;
import app.player.layer.view.BottomLayer;
import app.player.layer.view.ErrorLayer;
import app.player.layer.view.LoadingLayer;
import app.player.layer.view.TitleLayer;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.model.VideoModel;

/**
 * The player view that hosts the layers: it plays through an engine from VodManager, passes the
 * engine's callbacks to the layers and toggles the controls on a tap.
 */
public class VideoPlayerView extends FrameLayout implements PlayerControl {

    private final TTVideoEngine engine;
    private final LayerGroup layerGroup;
    private final ErrorLayer errorLayer;
    private final TitleLayer titleLayer;

    /**
     * Reports the position every 500 ms while playing.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                layerGroup.onProgress(getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public VideoPlayerView(@NonNull Context context) {
        super(context);
        engine = VodManager.createEngine();
        layerGroup = new LayerGroup(context);
        layerGroup.attach(this, new LayerEventBus(new LayerEventListener() {
            @Override
            public void onEvent(LayerEvent event) {
                layerGroup.handleEvent(event);
            }
        }));
        errorLayer = new ErrorLayer(context);
        titleLayer = new TitleLayer(context);
        layerGroup.addLayer(new LoadingLayer(context));
        layerGroup.addLayer(errorLayer);
        layerGroup.addLayer(titleLayer);
        layerGroup.addLayer(new BottomLayer(context));
        addView(layerGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayer.setOnClickRetry(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayer.setErrorViewShow(false);
                play();
            }
        });
        errorLayer.setOnClickRePlay(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekTo(0);
                play();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layerGroup.handleEvent(new ControlEvent(13));
            }
        });
        engine.setListener(new VideoEngineListener() {
            @Override
            public void onPlaybackStateChanged(TTVideoEngine e, int playbackState) {
                layerGroup.onStateChange(playbackState, 0);
                if (playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING) {
                    layerGroup.onPlay();
                    removeCallbacks(progressTask);
                    post(progressTask);
                } else if (playbackState == TTVideoEngine.PLAYBACK_STATE_PAUSED) {
                    layerGroup.onPause();
                }
            }

            @Override
            public void onCompletion(TTVideoEngine e) {
                layerGroup.onCompletion();
            }

            @Override
            public void onError(int code, String message) {
                layerGroup.onError(code, message, null);
            }
        });
    }

    public void setVideoModel(VideoModel videoModel) {
        engine.setVideoModel(videoModel);
    }

    public void setTitle(String title) {
        titleLayer.setTitle(title);
    }

    @Override
    public void play() {
        engine.play();
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void seekTo(long position) {
        engine.seekTo((int) position);
    }

    @Override
    public long getCurrentPosition() {
        return engine.getCurrentPlaybackTime();
    }

    @Override
    public long getDuration() {
        return engine.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return engine.getLoadedProgress();
    }

    @Override
    public boolean isPlaying() {
        return engine.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PLAYING;
    }
}
