package app.model;

import app.feed.video.sdk.common.model.VideoData;
import app.feed.video.sdk.common.model.VideoInfo;

/**
 * One feed item of the content stream.
 */
public class FeedItem {

    private String videoId;
    private VideoInfo videoInfo;
    private VideoData videoData;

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
