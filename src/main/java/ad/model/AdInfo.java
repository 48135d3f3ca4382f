package ad.model;

/**
 * One content-feed ad delivered by FeedCallback2 / AdBatchListener.
 */
public class AdInfo {
}
