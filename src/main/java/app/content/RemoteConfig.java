package app.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the remote content config; the serialized names are the wire keys and must not
 * change.
 */
public class RemoteConfig {

    @SerializedName("enable_wechat")
    public boolean enableWechat;

    @SerializedName("disable_video")
    public boolean disableVideo;

    /**
     * Missing keys leave primitives at 0 and false and references at null.
     */
    @SerializedName("news_splash_limit")
    public int newsSplashLimit;

    @SerializedName("news_splash_refresh_time")
    public long newsSplashRefreshTime;

    /**
     * A plain int code whose values are interpreted elsewhere.
     */
    @SerializedName("platform")
    public int platform;

    @SerializedName("news_list_id")
    public String newsListId;

    @SerializedName("news_first_id")
    public String newsFirstId;

    @SerializedName("news_second_id")
    public String newsSecondId;

    @SerializedName("video_first_id")
    public String videoFirstId;

    @SerializedName("video_second_id")
    public String videoSecondId;

    /**
     * May be null when the key is absent; callers must check before iterating.
     */
    @SerializedName("feed_list")
    public List<Integer> feedList;

    @SerializedName("ks_news_pos_id")
    public String ksNewsPosId;

    public String getKsNewsPosId() {
        return ksNewsPosId;
    }

    public void setNewsSplashLimit(int newsSplashLimit) {
        this.newsSplashLimit = newsSplashLimit;
    }

    public void setNewsSplashRefreshTime(long newsSplashRefreshTime) {
        this.newsSplashRefreshTime = newsSplashRefreshTime;
    }

    public void setKsNewsPosId(String ksNewsPosId) {
        this.ksNewsPosId = ksNewsPosId;
    }

    public void setFeedList(List<Integer> feedList) {
        this.feedList = feedList;
    }

    public void setEnableWechat(boolean enableWechat) {
        this.enableWechat = enableWechat;
    }

    public int getNewsSplashLimit() {
        return newsSplashLimit;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setNewsFirstId(String newsFirstId) {
        this.newsFirstId = newsFirstId;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }

    public long getNewsSplashRefreshTime() {
        return newsSplashRefreshTime;
    }

    public void setNewsListId(String newsListId) {
        this.newsListId = newsListId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setNewsSecondId(String newsSecondId) {
        this.newsSecondId = newsSecondId;
    }

    public List<Integer> getFeedList() {
        return feedList;
    }

    public void setVideoFirstId(String videoFirstId) {
        this.videoFirstId = videoFirstId;
    }

    public String getNewsFirstId() {
        return newsFirstId;
    }

    public void setVideoSecondId(String videoSecondId) {
        this.videoSecondId = videoSecondId;
    }

    public String getNewsListId() {
        return newsListId;
    }

    public String getNewsSecondId() {
        return newsSecondId;
    }

    public String getVideoFirstId() {
        return videoFirstId;
    }

    public String getVideoSecondId() {
        return videoSecondId;
    }

    public boolean isEnableWechat() {
        return enableWechat;
    }

    public boolean isDisableVideo() {
        return disableVideo;
    }
}
