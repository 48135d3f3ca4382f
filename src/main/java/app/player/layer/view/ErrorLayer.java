/*
 * An overlay with an error view and a replay layout that are switched by playback callbacks.
 * onError hides the replay layout and calls errorView.c(true). onCompletion shows the replay
 * layout and calls c(false). onPause hides the replay layout and calls c(false). Click actions
 * come from outside through setOnClickRetry and setOnClickRePlay, and public setters can also
 * drive each part directly.
 */
package app.player.layer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.LayerEvent;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPErrorView;

/**
 * 错误布局
 *
 */
public class ErrorLayer extends AbsLayer {

    private DPErrorView errorView;
    private View retryLayout;
    private TextView replayTip;
    private ImageView replayButton;

    /**
     * Either listener may stay null; a click then does only what this layer itself does.
     */
    private OnClickListener retryListener;
    private OnClickListener replayListener;

    public ErrorLayer(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ttdp_layer_error, this, true);
        errorView = root.findViewById(R.id.ttdp_layer_error_error);
        retryLayout = root.findViewById(R.id.ttdp_layer_error_replay_layout);
        replayTip = root.findViewById(R.id.ttdp_layer_error_replay_tip);
        replayButton = root.findViewById(R.id.ttdp_layer_error_replay_btn);
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replay layout is hidden before the listener runs, so it disappears even when
                // no listener is set.
                retryLayout.setVisibility(GONE);
                if (replayListener != null) {
                    replayListener.onClick(v);
                }
            }
        });
        // Unlike replay, a retry click changes no view here; only the listener runs.
        errorView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onStateChange(int playerState, int bufferState) {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    /**
     * LayerEvents are ignored, so only playback callbacks and the setters change this layer.
     */
    @Override
    public void handleEvent(LayerEvent event) {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {
        errorView.c(false);
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * 设置播发错误时的展示样式
     */
    public void setErrorViewShow(boolean isShow) {
        errorView.c(isShow);
    }

    /**
     * 播放完毕时点击重播按钮触发的操作
     */
    public void setOnClickRePlay(OnClickListener listener) {
        this.replayListener = listener;
    }

    /**
     * 播发错误时点击重试按钮触发的操作
     */
    public void setOnClickRetry(OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * 控制重播布局是否可见
     */
    public void setRetryLayoutVisible(boolean show) {
        // Touches only the replay layout; the error view keeps whatever value c was last given.
        retryLayout.setVisibility(show ? VISIBLE : View.GONE);
    }

    @Override
    public void onError(int what, String extra, Throwable throwable) {
        retryLayout.setVisibility(GONE);
        errorView.c(true);
    }

    public void onProgress(long progress) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onCompletion() {
        retryLayout.setVisibility(VISIBLE);
        errorView.c(false);
    }
}
