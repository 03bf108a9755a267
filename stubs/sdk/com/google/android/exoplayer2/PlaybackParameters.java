// Stand-in for ExoPlayer 2's PlaybackParameters: the stand-in player plays at normal speed, so it never changes them.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
