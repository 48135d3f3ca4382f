/*
 * A control bar over the video with a play/pause button, a fullscreen toggle, a seek bar and two
 * time labels, driven by playback callbacks and by playerControl and eventBus from its superclass.
 * Whenever it becomes visible it posts event 21 and schedules message 100 to hide itself 5000 ms
 * later; becoming not visible posts 22, which LoadingLayer and TitleLayer react to. Toggling
 * fullscreen posts 31 or 32, and event 5001 from TitleLayer's back button leaves fullscreen by
 * clicking the toggle.
 */
package app.player.layer.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.ControlEvent;
import app.feed.video.sdk.common.event.LayerEvent;
import app.feed.video.sdk.common.screen.FullscreenHelper;
import app.feed.video.sdk.common.util.CommonUtils;
import app.feed.video.sdk.common.util.WeakHandler;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPSeekBar;

public class BottomLayer extends AbsLayer implements WeakHandler.MessageCallback {

    private ImageView playButton;
    private ImageView fullscreenButton;
    private LinearLayout bottomContainer;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private DPSeekBar seekBar;

    private FullscreenHelper orientationHelper;

    /**
     * False until the first onPlay or onPause. Until then, play-button clicks and seeks from the
     * seek bar are ignored.
     */
    private boolean playerReady = false;

    /**
     * Set by seek-bar callback b and cleared by c. While it is set, updateProgress leaves the bar
     * alone and the current-time label follows the bar.
     */
    private boolean seeking = false;

    /**
     * Bound to the main looper so handleMessage can change visibility; message 100 is the only one
     * it sends, and it hides the bar.
     */
    private WeakHandler hideHandler = new WeakHandler(Looper.getMainLooper(), this);

    public BottomLayer(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        orientationHelper = FullscreenHelper.create(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ttdp_layer_bottom, this, true);
        playButton = root.findViewById(R.id.ttdp_layer_bottom_play_btn);
        fullscreenButton = root.findViewById(R.id.ttdp_layer_bottom_fullscreen);
        bottomContainer = root.findViewById(R.id.ttdp_layer_bottom_container);
        totalTimeView = root.findViewById(R.id.ttdp_layer_bottom_total);
        currentTimeView = root.findViewById(R.id.ttdp_layer_bottom_current);
        seekBar = root.findViewById(R.id.ttdp_layer_bottom_seekbar);
        // The initial icon follows the fullscreen state at construction.
        if (orientationHelper.isFullscreen()) {
            fullscreenButton.setImageResource(R.drawable.ttdp_video_fullscreen_no);
        } else {
            fullscreenButton.setImageResource(R.drawable.ttdp_video_fullscreen);
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playerReady) {
                    return;
                }
                if (playerControl != null) {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                    } else {
                        playerControl.play();
                    }
                }
                // The icon is refreshed from isPlaying right after the call; a click before the
                // player is ready returns early and leaves the icon unchanged.
                updatePlayButton();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientationHelper != null) {
                    orientationHelper.toggle(BottomLayer.this);
                    // The icon and event are chosen from the state after the toggle: entering
                    // fullscreen shows ttdp_video_fullscreen_no and posts 31, and leaving posts
                    // 32.
                    fullscreenButton.setImageResource(orientationHelper.isFullscreen() ? R.drawable.ttdp_video_fullscreen_no : R.drawable.ttdp_video_fullscreen);
                    eventBus.post(LayerEvent.create(orientationHelper.isFullscreen() ? 31 : 32));
                }
            }
        });
        seekBar.setOnDPSeekBarChangeListener(new DPSeekBar.b() {
            @Override
            public void a(DPSeekBar dpSeekBar, float percent, boolean fromUser) {
            }

            @Override
            public void b(DPSeekBar dpSeekBar) {
                // Cancels the pending hide, so the bar stays up while seeking is set.
                seeking = true;
                hideHandler.removeMessages(100);
            }

            @Override
            public void c(DPSeekBar dpSeekBar) {
                seeking = false;
                // Restarts the 5000 ms hide timer, then maps the bar value to a position: with
                // duration 200000 and bar value 25, it seeks to 200000 * 25 / 100 = 50000.
                hideHandler.sendEmptyMessageDelayed(100, 5000);
                if (playerReady) {
                    playerControl.seekTo(playerControl.getDuration() * dpSeekBar.getProgress() / 100);
                }
            }
        });
        setVisibility(View.VISIBLE);
    }

    private void updateProgress(long progress) {
        if (seeking) {
            return;
        }
        if (seekBar != null) {
            // The zero-duration guard avoids dividing by zero, and the buffered percentage is
            // still shown. Multiplying before dividing keeps integer precision, e.g. 30000 * 100 /
            // 120000 = 25.
            if (playerControl.getDuration() > 0) {
                long proportion = progress * 100 / playerControl.getDuration();
                seekBar.setProgress(proportion);
            }
            seekBar.setSecondaryProgress(playerControl.getBufferedPercentage());
        }
    }

    private void updateTimeText(long progress) {
        if (totalTimeView != null) {
            // The duration divided by 1000 goes to splitTime. Each of the first two parts it
            // returns is zero-padded when 9 or less, so parts 3 and 7 print as 03:07.
            long[] totalTime = CommonUtils.splitTime(playerControl.getDuration() / 1000);
            StringBuilder builder = new StringBuilder();
            if (totalTime[0] > 9) {
                builder.append(totalTime[0]).append(":");
            } else {
                builder.append(0).append(totalTime[0]).append(":");
            }
            if (totalTime[1] > 9) {
                builder.append(totalTime[1]);
            } else {
                builder.append(0).append(totalTime[1]);
            }
            totalTimeView.setText(builder.toString());
        }
        if (currentTimeView != null) {
            long[] currentTime = CommonUtils.splitTime(progress / 1000);
            // While seeking, the label shows the time at the bar's position (duration * bar / 100
            // / 1000) instead of the reported progress.
            if (seeking) {
                currentTime = CommonUtils.splitTime(playerControl.getDuration() * seekBar.getProgress() / 100 / 1000);
            }
            StringBuilder builder = new StringBuilder();
            if (currentTime[0] > 9) {
                builder.append(currentTime[0]).append(":");
            } else {
                builder.append(0).append(currentTime[0]).append(":");
            }
            if (currentTime[1] > 9) {
                builder.append(currentTime[1]);
            } else {
                builder.append(0).append(currentTime[1]);
            }
            currentTimeView.setText(builder.toString());
        }
    }

    private void updatePlayButton() {
        if (playButton != null) {
            // The icon is recomputed on every progress tick as well as on play, pause, error and
            // clicks.
            if (playerControl.isPlaying()) {
                playButton.setImageResource(R.drawable.ttdp_news_video_pause);
            } else {
                playButton.setImageResource(R.drawable.ttdp_news_video_play);
            }
        }
    }

    private boolean isFullscreen() {
        return orientationHelper != null && orientationHelper.isFullscreen();
    }

    /**
     * Goes through performClick, so leaving fullscreen also updates the icon and posts the
     * matching event, just like a tap.
     */
    private void clickFullscreen() {
        if (fullscreenButton != null) {
            fullscreenButton.performClick();
        }
    }

    @Override
    public void onStateChange(int playerState, int bufferState) {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void handleEvent(LayerEvent event) {
        if (event instanceof ControlEvent) {
            int eventId = event.getId();
            // Event 13 toggles the bar. isShown also requires every ancestor to be visible, so
            // under a hidden parent this branch sets VISIBLE. The pending hide is cleared either
            // way.
            if (eventId == 13) {
                if (isShown()) {
                    hideHandler.removeMessages(100);
                    setVisibility(View.GONE);
                } else {
                    hideHandler.removeMessages(100);
                    setVisibility(View.VISIBLE);
                }
            }
        } else {
            int eventId = event.getId();
            // Event 5001 is ignored unless the player is fullscreen.
            if (eventId == 5001) {
                if (isFullscreen()) {
                    clickFullscreen();
                }
            }
        }
    }

    @Override
    public void onPlay() {
        // The first play marks the player ready and syncs the bar, labels and icon to the current
        // position without waiting for a progress tick.
        playerReady = true;
        updateProgress(playerControl.getCurrentPosition());
        updateTimeText(playerControl.getCurrentPosition());
        updatePlayButton();
    }

    @Override
    public void onPause() {
        // Pausing also marks the player ready, so the button works even before any onPlay.
        playerReady = true;
        updatePlayButton();
    }

    @Override
    public void onError(int what, String extra, Throwable throwable) {
        updatePlayButton();
    }

    @Override
    public void onProgress(long progress) {
        updatePlayButton();
        updateProgress(progress);
        updateTimeText(progress);
    }

    @Override
    public View getView() {
        return this;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationHelper != null) {
            orientationHelper.release();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor's visibility changes. Any value other than
        // VISIBLE, GONE or INVISIBLE, posts 22, and showing restarts the full 5000 ms countdown.
        if (visibility == View.VISIBLE) {
            hideHandler.removeMessages(100);
            hideHandler.sendEmptyMessageDelayed(100, 5000);
            eventBus.post(LayerEvent.create(21));
        } else {
            eventBus.post(LayerEvent.create(22));
        }
    }

    @Override
    public void onCompletion() {
        // Replaces any pending hide with an immediate one, so the bar hides as soon as the message
        // is handled.
        hideHandler.removeMessages(100);
        hideHandler.sendEmptyMessage(100);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            // Drops any duplicate queued hide before hiding.
            hideHandler.removeMessages(100);
            setVisibility(View.GONE);
        }
    }
}
