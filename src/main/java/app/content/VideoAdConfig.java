package app.content;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the feed config returned by FeedConfigClient.
 */
public class VideoAdConfig {

    @SerializedName("platform")
    public int platform;

    @SerializedName("video_id")
    public String videoId;

    @SerializedName("interstitial_unit_id")
    public String interstitialUnitId;

    /**
     * 0 when the key is absent.
     */
    @SerializedName("interstitial_ad_interval")
    public int interstitialAdInterval;

    public int getInterstitialAdInterval() {
        return interstitialAdInterval;
    }

    public void setInterstitialAdInterval(int interstitialAdInterval) {
        this.interstitialAdInterval = interstitialAdInterval;
    }

    public void setInterstitialUnitId(String interstitialUnitId) {
        this.interstitialUnitId = interstitialUnitId;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getVideoId() {
        return videoId;
    }
}
