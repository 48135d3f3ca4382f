/*
 * Operations layers use to drive playback and read position, duration and buffering.
 */
package app.player.layer;

public interface PlayerControl {

    void play();

    void pause();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    boolean isPlaying();

}
