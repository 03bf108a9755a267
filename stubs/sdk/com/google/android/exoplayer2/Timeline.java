// Stand-in for ExoPlayer 2's Timeline: the one window of the media item being played.
package com.google.android.exoplayer2;

public final class Timeline {

    public static final class Window {
        public Object manifest;
    }

    public int getWindowCount() {
        return 1;
    }

    // No media is parsed here, so the window has no manifest.
    public Window getWindow(int windowIndex, Window window) {
        window.manifest = null;
        return window;
    }
}
