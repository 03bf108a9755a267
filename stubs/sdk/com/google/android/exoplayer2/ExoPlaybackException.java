// Stand-in for ExoPlayer 2's ExoPlaybackException: the stand-in player decodes nothing, so it never fails.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException() {
    }
}
