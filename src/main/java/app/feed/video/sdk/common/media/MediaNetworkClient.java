package app.feed.video.sdk.common.media;

/**
 * The network client handed to each engine.
 */
public class MediaNetworkClient {
}
