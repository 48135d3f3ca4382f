/*
 * Contract for a layer that has a view and reacts to size changes, media events and reset.
 */
package app.player.layer;

import android.view.View;

import app.feed.video.sdk.common.media.MediaEvent;

public interface LayerBase {

    View getLayerView();

    void onLayoutSizeChanged(int width, int height);

    void onLayerEvent(MediaEvent event);

    void onReset();

}
