/*
 * Posts one Runnable to a main-thread Handler that adds a second, reports the total and reposts
 * itself one second later. startCount, pauseCount and stopCount only add or remove that Runnable;
 * the total carries across pauses and only stopCount clears it.
 */
package com.briberel.video.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds on the main thread and reports the running total once a second.
 */
public class TimerUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeCallBack callBack;
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            if (callBack != null) {
                callBack.onTime(seconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void setTimeCallBack(TimeCallBack callBack) {
        this.callBack = callBack;
    }

    public void startCount() {
        // Removing first keeps a second start from running two chains that would count twice as
        // fast.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pauseCount() {
        handler.removeCallbacks(tick);
    }

    public void stopCount() {
        pauseCount();
        seconds = 0;
    }

    public interface TimeCallBack {
        void onTime(int time);
    }
}
