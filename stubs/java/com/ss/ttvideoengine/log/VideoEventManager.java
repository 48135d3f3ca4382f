// Stand-in for the TT video engine: only the members this project calls.
package com.ss.ttvideoengine.log;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's playback-log queue; this engine logs nothing, so it stays empty.
 */
public class VideoEventManager {

    public static final VideoEventManager instance = new VideoEventManager();

    private final List<String> events = new ArrayList<>();
    private VideoEventListener listener;

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public List<String> popAllEvents() {
        List<String> out = new ArrayList<>(events);
        events.clear();
        return out;
    }
}
