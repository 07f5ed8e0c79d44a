/*
 * start stamps a deadline on the elapsed-realtime clock and posts the tick runnable to the main
 * looper. Each run computes the time left, then either calls onFinish or calls onTick and reposts
 * itself. The cancelled flag and the deadline are shared under the object's lock, so cancel stops
 * a pending chain or one running on another thread, and start can be called again to restart from
 * the full duration.
 */
package com.wellatra.loanHelper.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count down whose ticks and finish run on the main thread, whichever thread starts it. The
 * first tick comes at once; a count of 0 only finishes.
 */
public abstract class CountDownTimerUtil {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerUtil.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                // Once the deadline has passed, onFinish runs and nothing is reposted, which ends
                // the chain.
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    onTick(millisLeft);
                    // onTick may call cancel, so the flag is checked again before reposting.
                    if (!cancelled) {
                        // A wait never runs past the deadline: with 3000 ms left and a 1000 ms
                        // interval it waits 1000; with 400 left it waits 400, and that run
                        // finishes.
                        handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
                    }
                }
            }
        }
    };

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerUtil start() {
        // Removing any pending tick first keeps a restart from running two chains at once.
        handler.removeCallbacks(tick);
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
