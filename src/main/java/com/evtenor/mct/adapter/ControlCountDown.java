/*
 * Gives a list item its own countdown on top of the app's CountDownTimer. The public no-argument
 * constructor fixes the countdown at 2000 ms with a 1000 ms step. setDevicePos attaches the device
 * and list index the timer belongs to, and the begin, tick and finish hooks are all forwarded to
 * one OnCallback.
 */
package com.evtenor.mct.adapter;

import com.evtenor.mct.model.Device;
import com.evtenor.mct.utils.CountDownTimer;

public class ControlCountDown extends CountDownTimer {
    /**
     * 参数1：倒计时总时间
     * 参数2：倒计时时间间隔
     */
    private ControlCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public ControlCountDown() {
        super(2000, 1000);
    }

    private OnCallback onCallback;

    public interface OnCallback {
        void onBegin(long millisUntilFinished);
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    public Device dev;

    public  int position;

    public void setDevicePos(Device dev,int pos){
        this.position=pos;
        this.dev=dev;
    }

    @Override
    public void onBegin(long millisUntilFinished) {
        // With no callback set, every hook does nothing, so the timer can run before setOnCallback
        // is called.
        if (onCallback != null)
            onCallback.onBegin(millisUntilFinished);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (onCallback != null)
            onCallback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (onCallback != null)
            onCallback.onFinish();
    }
}
