package app.player.layer.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.feed.video.sdk.common.event.LayerEventBus;
import app.player.layer.PlayerControl;
import app.player.layer.PlayerLayer;

/**
 * Base of the player layers: keeps the control and the event bus given by attach.
 */
public abstract class AbsLayer extends FrameLayout implements PlayerLayer {

    protected PlayerControl playerControl;
    protected LayerEventBus eventBus;

    public AbsLayer(@NonNull Context context) {
        super(context);
    }

    @Override
    public void attach(@NonNull PlayerControl playerControl, @NonNull LayerEventBus eventBus) {
        this.playerControl = playerControl;
        this.eventBus = eventBus;
    }
}
