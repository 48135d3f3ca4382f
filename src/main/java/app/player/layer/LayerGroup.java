/*
 * A FrameLayout that stacks player layers and relays every playback callback, LayerEvent and
 * attach call to them. Layers are kept in insertion order in a LinkedList, and each call walks
 * that list and skips null entries, so layers added earlier are notified first. attach stores the
 * PlayerControl and LayerEventBus so addLayer can hand the same pair to later layers. Each layer's
 * view is added full size on top of the ones before it.
 */
package app.player.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.LayerEvent;
import app.feed.video.sdk.common.event.LayerEventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * 容器类，用于管理层视图
 *
 */
public class LayerGroup extends FrameLayout implements PlayerLayer {

    private List<PlayerLayer> layers;
    /**
     * Kept so addLayer can pass it, together with eventBus, to layers added after attach; null
     * until attach runs.
     */
    private PlayerControl playerControl;
    private LayerEventBus eventBus;

    public LayerGroup(@NonNull Context context) {
        super(context);
        layers = new LinkedList<>();
        // Runs after layers is created, so addLayer can already be used from initLayers.
        initLayers(context);
    }

    /**
     * Called once from the constructor and empty in this class, so a plain LayerGroup starts with
     * no layers.
     */
    public void initLayers(Context context) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void handleEvent(LayerEvent event) {
        if (layers != null) {
            // Layers get the event in the order they were added, and no layer can stop it reaching
            // the rest.
            for (PlayerLayer layer : layers) {
                if (layer != null) {
                    layer.handleEvent(event);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onPause();
                }
            }
        }
    }

    @Override
    public void attach(@NonNull PlayerControl playerControl, @NonNull LayerEventBus eventBus) {
        // Layers added after this get the stored values; layers already added are attached here.
        this.playerControl = playerControl;
        this.eventBus = eventBus;
        if (layers != null) {
            for (PlayerLayer layer : layers) {
                if (layer != null) {
                    layer.attach(playerControl, eventBus);
                }
            }
        }
    }

    public void onStateChange(int playerState, int bufferState) {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onStateChange(playerState, bufferState);
                }
            }
        }
    }

    /**
     * A layer added before attach receives a null control and bus until attach runs.
     */
    public void addLayer(PlayerLayer playerLayer) {
        if (playerLayer != null) {
            // The layer is listed first, so it takes part in every relay from now on, and is then
            // attached with the currently stored control and bus.
            layers.add(playerLayer);
            playerLayer.attach(playerControl, eventBus);
            View layerView = playerLayer.getView();
            // A layer without a view still gets every callback; only the view attachment is
            // skipped.
            if (layerView != null) {
                // MATCH_PARENT on both axes makes each layer cover the whole group; FrameLayout
                // draws children in the order they were added, so a later layer's view sits above
                // earlier ones and gets touches first.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                this.addView(layerView, layoutParams);
            }
        }
    }

    public void onCompletion() {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onCompletion();
                }
            }
        }
    }

    public void onPlay() {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onPlay();
                }
            }
        }
    }

    @Override
    public void onError(int what, String extra, Throwable throwable) {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onError(what, extra, throwable);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onSizeChanged(width, height);
                }
            }
        }
    }

    @Override
    public void onProgress(long progress) {
        if (layers != null) {
            for (PlaybackListener layer : layers) {
                if (layer != null) {
                    layer.onProgress(progress);
                }
            }
        }
    }
}
