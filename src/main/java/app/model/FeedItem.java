package app.model;

import org.json.JSONObject;

import app.feed.video.sdk.common.model.VideoData;
import app.feed.video.sdk.common.model.VideoInfo;

/**
 * One feed item of the content stream.
 */
public class FeedItem {

    private long groupId;
    private long itemId;
    private int groupSource;
    private JSONObject streamData;
    private String videoId;
    private VideoInfo videoInfo;
    private VideoData videoData;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    /**
     * The live stream description; its text is what the live cover streams.
     */
    public JSONObject getStreamData() {
        return streamData;
    }

    public void setStreamData(JSONObject streamData) {
        this.streamData = streamData;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }
}
