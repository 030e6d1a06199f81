/*
 * Abstract callbacks through which the player reports preparation, periodic position and
 * completion; subclasses must implement all three.
 */
package com.player;

/**
 * Playback events of XVideoView, delivered on the thread that created the view.
 */
public abstract class PlayerListener {

    public abstract void onPrepared();

    /**
     * @param total    duration in ms
     * @param progress position in ms
     */
    public abstract void onProgress(int total, int progress);

    public abstract void onCompleted();
}
