// Stand-in for the TT video engine: only the members this project calls or implements.
package com.ss.ttvideoengine;

/**
 * Playback callbacks of one engine, on the main looper.
 */
public interface VideoEngineListener {

    void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);

    void onCompletion(TTVideoEngine engine);

    void onError(int code, String message);
}
