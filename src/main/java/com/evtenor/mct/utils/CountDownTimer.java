/*
 * A countdown on the main thread. start calls onBegin, then onTick every interval with the time
 * left, and onFinish when the time is up; cancel stops it. setTimer changes the lengths for the
 * next start.
 */
package com.evtenor.mct.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMillisInFuture;
    private long mCountdownInterval;
    private long mStopTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                mHandler.postDelayed(this, Math.min(left, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        setTimer(millisInFuture, countDownInterval);
    }

    public void setTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        onBegin(mMillisInFuture);
        mHandler.postDelayed(mTick, Math.min(mMillisInFuture, mCountdownInterval));
    }

    public synchronized void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onBegin(long millisUntilFinished);

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
