/*
 * A layer provides a view and playback callbacks, receives LayerEvents, and gets the shared
 * PlayerControl and LayerEventBus through attach.
 */
package app.player.layer;

import android.view.View;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.LayerEvent;
import app.feed.video.sdk.common.event.LayerEventBus;

public interface PlayerLayer extends PlaybackListener {

    /**
     * 将布局添加到界面
     */
    View getView();

    void handleEvent(LayerEvent event);

    /**
     * 每个 PlayerLayer 需要存储 playerControl 与 eventBus
     */
    void attach(@NonNull PlayerControl playerControl, @NonNull LayerEventBus eventBus);
}
