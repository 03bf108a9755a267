package com.syvitia.android.ad.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused: cancel() keeps the time left and start() goes on from there; stop() ends it.
 * Ticks and the finish run on the main thread.
 */
public abstract class CountDownTimer {
    private final long interval;
    private long millisLeft;
    private long endTime;
    private boolean running;
    private boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                stopped = true;
                millisLeft = 0;
                onFinish(0);
            } else {
                onTick(left);
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        millisLeft = millisInFuture;
        interval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(long millisUntilFinished);

    public synchronized void start() {
        if (running || stopped) {
            return;
        }
        running = true;
        endTime = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(tick);
    }

    public synchronized void cancel() {
        if (running) {
            running = false;
            millisLeft = Math.max(0, endTime - SystemClock.elapsedRealtime());
            handler.removeCallbacks(tick);
        }
    }

    public synchronized void stop() {
        cancel();
        stopped = true;
    }
}
