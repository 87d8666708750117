package com.ixlerel.dev19481.app763147;

/**
 * States that the audio service broadcasts.
 */
public final class AudioStates {

    public enum PlaybackState {
        Preparing, Stopped, Playing, Paused
    }

    private AudioStates() {
    }

}
