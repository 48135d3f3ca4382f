/*
 * Single-method callback interface that is handed one LayerEvent.
 */
package app.player.layer;

import app.feed.video.sdk.common.event.LayerEvent;

public interface LayerEventListener {

    void onEvent(LayerEvent event);

}
