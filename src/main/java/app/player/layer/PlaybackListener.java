/*
 * Playback callbacks inherited by PlayerLayer; LayerGroup passes each one unchanged to all its
 * layers.
 */
package app.player.layer;

public interface PlaybackListener {

    void onSizeChanged(int width, int height);

    void onProgress(long progress);

    void onPlay();

    void onPause();

    void onStateChange(int playerState, int bufferState);

    void onError(int what, String extra, Throwable throwable);

    void onCompletion();
}
