/*
 * A button that reports a long press of a chosen length. When the finger has stayed down on the
 * button for the given milliseconds, onLongTouch is called once; lifting, cancelling or sliding off
 * the button before that cancels it. Ordinary clicks still work.
 */
package com.evtenor.mct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 长按指定时间后触发的按钮
 */
public class LongTouchBtn extends Button {

    private LongTouchListener mListener;
    private int mTime;

    private final Runnable mLongTouchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLongTouch();
            }
        }
    };

    public LongTouchBtn(Context context) {
        super(context);
    }

    public LongTouchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LongTouchListener {
        void onLongTouch();
    }

    /**
     * @param time 需要按住的毫秒数
     */
    public void setOnLongTouchListener(LongTouchListener listener, int time) {
        this.mListener = listener;
        this.mTime = time;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mLongTouchRunnable);
                if (isEnabled()) {
                    postDelayed(mLongTouchRunnable, mTime);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指滑出按钮即取消
                if (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight()) {
                    removeCallbacks(mLongTouchRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongTouchRunnable);
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mLongTouchRunnable);
        super.onDetachedFromWindow();
    }
}
