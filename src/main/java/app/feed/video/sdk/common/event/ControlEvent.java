package app.feed.video.sdk.common.event;

/**
 * An event from the player view itself; id 13 is a tap that toggles the controls.
 */
public class ControlEvent extends LayerEvent {

    public ControlEvent(int id) {
        super(id);
    }
}
