package sdk.content.core.internal.feature.event;

import sdk.content.core.internal.feature.bus.Event;
import sdk.content.core.internal.feature.bus.EventBus;

/**
 * The pull progress of a strip's footer (0 at rest, 1 fully pulled).
 */
public class ScrollProgressEvent extends Event {

    private float progress;

    public static ScrollProgressEvent obtain() {
        return new ScrollProgressEvent();
    }

    public ScrollProgressEvent setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public float getProgress() {
        return progress;
    }

    public void post() {
        EventBus.getInstance().post(this);
    }
}
