/*
 * Wraps Android's CountDownTimer so a caller can start a countdown, stop it, and receive every
 * tick and the end through one listener set with setListener.
 */
package com.melsavel.applib.util.downtime;

import android.os.CountDownTimer;

/**
 * 倒计时组件
 * <p/>
 * 可以重复使用
 */
public class DownTimer {
    private final String TAG = DownTimer.class.getSimpleName();
    private CountDownTimer mCountDownTimer;
    private DownTimerListener listener;

    /**
     * The interval defaults to 1000 ms, so startDown(60000) ticks about once a second for a
     * minute.
     */
    public void startDown(long millisInFuture) {
        startDown(millisInFuture, 1000);
    }

    /**
     * Each call builds and starts a new timer and overwrites mCountDownTimer, so stopDown cancels
     * only the most recent one.
     */
    public void startDown(long millisInFuture, long countDownInterval) {
        mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read at each callback, so it can be set after starting; while it
                // is null, events are dropped.
                if (listener != null) {
                    listener.onTimeTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTimeFinish();
                }
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }
        }.start();
    }


    public void stopDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }
}
