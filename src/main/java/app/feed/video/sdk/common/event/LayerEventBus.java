package app.feed.video.sdk.common.event;

import app.player.layer.LayerEventListener;

/**
 * Hands each posted event to one listener, which passes it to every layer.
 */
public class LayerEventBus {

    private final LayerEventListener listener;

    public LayerEventBus(LayerEventListener listener) {
        this.listener = listener;
    }

    public void post(LayerEvent event) {
        if (listener != null && event != null) {
            listener.onEvent(event);
        }
    }
}
