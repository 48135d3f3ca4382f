package app.feed.video.sdk.common.model;

/**
 * One play URL of a video and its cache key.
 */
public class VideoUrl {

    private final String key;
    private final String url;

    public VideoUrl(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
