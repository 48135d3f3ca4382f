// Stand-in for the TT video engine: only the members this project calls.
package com.ss.ttvideoengine.model;

public class VideoModel {

    private VideoRef videoRef;

    public void setVideoRef(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    public VideoRef getVideoRef() {
        return videoRef;
    }
}
