// Stand-in for ExoPlayer 2's TrackGroupArray: the stand-in player reads no tracks, so it is only a type.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
