package app.feed.video.sdk.common.model;

import org.json.JSONObject;

/**
 * The video-model JSON of a feed item, as the engine reads it.
 */
public class VideoInfo {

    private final JSONObject json;

    public VideoInfo(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
