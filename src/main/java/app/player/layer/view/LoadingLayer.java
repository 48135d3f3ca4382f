/*
 * A progress bar that mirrors playback position and buffering. It starts hidden, event 22 shows it
 * and event 21 hides it; BottomLayer posts 22 and 21 when its own visibility changes. On
 * completion it hides and sets pendingShow, and the next onPlay or onPause shows it again.
 */
package app.player.layer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.LayerEvent;

import com.bytedance.sdk.dp.R;

public class LoadingLayer extends AbsLayer {

    private ProgressBar progressBar;

    /**
     * Set only by onCompletion, and cleared by whichever of onPlay or onPause comes first.
     */
    private boolean pendingShow = false;

    public LoadingLayer(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ttdp_layer_bottom_progress, this, true);
        progressBar = root.findViewById(R.id.ttdp_layer_bottom_pg);
        setVisibility(View.GONE);
    }

    private void updateProgress(long progress) {
        if (progressBar != null) {
            // The bar's range is the raw duration, so progress uses the same unit; with a zero
            // duration the previous max is kept.
            if (playerControl.getDuration() > 0) {
                progressBar.setMax(Long.valueOf(playerControl.getDuration()).intValue());
            }
            progressBar.setProgress(Long.valueOf(progress).intValue());
            // The buffered percentage is scaled to that range: max 120000 at 40 gives 120000 * 40
            // / 100 = 48000.
            progressBar.setSecondaryProgress(progressBar.getMax() * playerControl.getBufferedPercentage() / 100);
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
        int eventId = event.getId();
        if (eventId == 21) {
            setVisibility(View.GONE);
        } else if (eventId == 22) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlay() {
        updateProgress(playerControl.getCurrentPosition());
        if (pendingShow) {
            pendingShow = false;
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (pendingShow) {
            pendingShow = false;
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int what, String extra, Throwable throwable) {

    }

    @Override
    public void onProgress(long progress) {
        updateProgress(progress);
    }

    @Override
    public View getView() {
        return this;
    }

    public void onCompletion() {
        pendingShow = true;
        setVisibility(View.GONE);
    }
}
