// Stand-in for ExoPlayer 2's SimpleExoPlayer: decodes nothing. prepare() goes buffering, then ready on the main
// looper; while it plays, the media (taken as DURATION_MS long) runs on the main looper's clock and then ends.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    public static final long DURATION_MS = 10_000;
    // Timeline change reason of a newly prepared item
    private static final int TIMELINE_CHANGE_REASON_PREPARED = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable end = () -> setState(STATE_ENDED);
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private long positionMs;
    private long playingSince;

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    private SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void prepare() {
        if (mediaItem == null) {
            return;
        }
        Timeline timeline = new Timeline();
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_PREPARED);
        }
        setState(STATE_BUFFERING);
        positionMs = 0;
        handler.post(() -> {
            if (state == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            boolean wasPlaying = isPlaying();
            positionMs = getCurrentPosition();
            this.playWhenReady = playWhenReady;
            changed(wasPlaying);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getDuration() {
        return mediaItem == null ? 0 : DURATION_MS;
    }

    public long getCurrentPosition() {
        return isPlaying() ? Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - playingSince) : positionMs;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private boolean isPlaying() {
        return state == STATE_READY && playWhenReady;
    }

    private void setState(int newState) {
        boolean wasPlaying = isPlaying();
        positionMs = newState == STATE_ENDED ? DURATION_MS : getCurrentPosition();
        state = newState;
        changed(wasPlaying);
    }

    // Times the end of the media while it plays, and tells the listeners the state.
    private void changed(boolean wasPlaying) {
        handler.removeCallbacks(end);
        if (isPlaying()) {
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MS - positionMs);
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
            if (wasPlaying != isPlaying()) {
                listener.onIsPlayingChanged(isPlaying());
            }
        }
    }
}
