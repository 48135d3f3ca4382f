/*
 * A top bar with a back button and a title that is visible only while both fullscreen and
 * controlsShown are true. It tracks those flags from events BottomLayer posts: 31 and 32 set
 * fullscreen to true and false, and 21 and 22 do the same for controlsShown. Its back button posts
 * 5001, which BottomLayer answers by leaving fullscreen.
 */
package app.player.layer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.LayerEvent;

import com.bytedance.sdk.dp.R;

public class TitleLayer extends AbsLayer {

    private ImageView backButton;
    private TextView titleView;

    /**
     * The defaults match the bar starting hidden, and controls count as shown, so a 31 on its own
     * makes the bar visible.
     */
    private boolean fullscreen = false;
    private boolean controlsShown = true;

    public TitleLayer(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ttdp_layer_fullscreen_title, this, true);
        backButton = root.findViewById(R.id.ttdp_layer_fullscreen_title_back);
        titleView = root.findViewById(R.id.ttdp_layer_fullscreen_title_title);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(LayerEvent.create(5001));
            }
        });
        setVisibility(GONE);
    }

    @Override
    public void onStateChange(int playerState, int bufferState) {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void handleEvent(LayerEvent event) {
        // Each branch updates one flag and recomputes visibility from both. For example, 22 then
        // 31 leaves the bar GONE until a 21 arrives.
        if (event.getId() == 31) {
            fullscreen = true;
            if (controlsShown) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else if (event.getId() == 32) {
            fullscreen = false;
            setVisibility(GONE);
        } else if (event.getId() == 21) {
            controlsShown = true;
            if (fullscreen) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else if (event.getId() == 22) {
            controlsShown = false;
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onError(int what, String extra, Throwable throwable) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onCompletion() {

    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(String.valueOf(title));
        }
    }
}
