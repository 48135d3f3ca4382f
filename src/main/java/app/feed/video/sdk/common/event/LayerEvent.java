package app.feed.video.sdk.common.event;

/**
 * An event between player layers, told apart by its id.
 */
public class LayerEvent {

    private final int id;

    protected LayerEvent(int id) {
        this.id = id;
    }

    public static LayerEvent create(int id) {
        return new LayerEvent(id);
    }

    public int getId() {
        return id;
    }
}
