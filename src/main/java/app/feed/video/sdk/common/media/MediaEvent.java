package app.feed.video.sdk.common.media;

/**
 * A media event for LayerBase layers.
 */
public class MediaEvent {
}
