// Stand-in for the TT video engine: only the members this project calls.
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.ttvideoengine.model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays nothing: it keeps the state it is given (source, position, playing or paused, the
 * model's duration) and reports state changes to its listener on the main looper. Preload tasks
 * and global settings are kept so a run can read them back.
 */
public class TTVideoEngine {

    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    /**
     * Preload tasks in the order queued: a VideoModel, or the key of a URL/id task.
     */
    public static final List<Object> TASKS = new ArrayList<>();
    public static final Map<String, Object> SETTINGS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> options = new HashMap<>();
    private VideoModel videoModel;
    private VideoEngineListener listener;
    private int state = PLAYBACK_STATE_STOPPED;
    private int position;
    private boolean looping;

    public TTVideoEngine(Context context, int type) {
    }

    public static void addTask(String key, String videoId, String url, long size) {
        synchronized (TASKS) {
            TASKS.add(key);
        }
    }

    public static void addTask(VideoModel model, Resolution resolution, long size) {
        synchronized (TASKS) {
            TASKS.add(model);
        }
    }

    public static void setAppInfo(Context context, Map<String, Object> info) {
        SETTINGS.put("app_info", info);
    }

    public static void setStringValue(int key, String value) {
        SETTINGS.put("s" + key, value);
    }

    public static void setIntValue(int key, int value) {
        SETTINGS.put("i" + key, value);
    }

    public static void startDataLoader(Context context) {
        SETTINGS.put("data_loader", true);
    }

    public void configResolution(Resolution resolution) {
    }

    public void setIntOption(int key, int value) {
        options.put(key, value);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSubTag(String tag) {
    }

    public void setNetworkClient(Object client) {
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
        position = 0;
    }

    /**
     * Without a source the listener gets an error.
     */
    public void play() {
        if (videoModel == null) {
            state = PLAYBACK_STATE_ERROR;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(-1, "no video source");
                    }
                }
            });
            return;
        }
        setState(PLAYBACK_STATE_PLAYING);
    }

    public void pause() {
        if (state == PLAYBACK_STATE_PLAYING) {
            setState(PLAYBACK_STATE_PAUSED);
        }
    }

    public void seekTo(int msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
    }

    public int getCurrentPlaybackTime() {
        return position;
    }

    public int getDuration() {
        if (videoModel == null || videoModel.getVideoRef() == null) {
            return 0;
        }
        return (int) (videoModel.getVideoRef().mVideoDuration * 1000);
    }

    public int getLoadedProgress() {
        return videoModel == null ? 0 : 100;
    }

    public int getPlaybackState() {
        return state;
    }

    private void setState(final int newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlaybackStateChanged(TTVideoEngine.this, newState);
                }
            }
        });
    }
}
