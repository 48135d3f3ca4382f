// Stand-in for the TT video engine: only the members this project calls.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

/**
 * The video's id and duration (seconds), read from its video-model JSON.
 */
public class VideoRef {

    public String mVideoId;
    public double mVideoDuration;

    public void extractFields(JSONObject json) {
        mVideoId = json.optString("video_id");
        mVideoDuration = json.optDouble("video_duration", 0);
    }
}
