/*
 * Gson model holding a video id and a video unit id, read from the JSON keys "video_id" and
 * "video_unit_id", with plain accessors.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class VideoAdInfo {

    @SerializedName("video_id")
    public String videoId;
    @SerializedName("video_unit_id")
    public String videoUnitId;

    public String getVideoUnitId() {
        return videoUnitId;
    }

    public void setVideoUnitId(String videoUnitId) {
        this.videoUnitId = videoUnitId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
