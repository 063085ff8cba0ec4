/*
 * A colour wheel. The angle around the centre gives the hue (red at three o'clock, turning
 * clockwise through yellow, green, cyan, blue and magenta) and the distance from the centre gives
 * the saturation, from white in the middle to the pure hue at the rim; the brightness is always
 * full. A marker follows the finger, and lifting the finger reports the colour under it through
 * OnColorChangedListener. While setCanTouch(false) is in effect the wheel ignores touches.
 */
package com.evtenor.mct.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形取色盘
 */
public class ColorPickView extends View {

    /**
     * Red appears at both ends so the sweep closes at 360° without a seam between magenta and red.
     */
    private static final int[] HUE_COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Centre and wheel radius are set in onSizeChanged; mMarkRadius is the marker circle's radius
     * in pixels.
     */
    private float mCenterX, mCenterY, mRadius, mMarkRadius;
    // 选中点相对圆心的偏移
    private float mMarkDx, mMarkDy;
    private boolean mCanTouch = true;
    private OnColorChangedListener mListener;

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; at density 3 the marker radius is 24 px and its ring is 8 px thick.
        mMarkRadius = 8 * getResources().getDisplayMetrics().density;
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(mMarkRadius / 3);
        mMarkPaint.setColor(Color.DKGRAY);
    }

    public interface OnColorChangedListener {
        void onColorChange(int color);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.mListener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.mCanTouch = canTouch;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        mCenterX = getPaddingLeft() + contentW / 2f;
        mCenterY = getPaddingTop() + contentH / 2f;
        // The marker radius is taken off so a marker on the rim stays inside the view; a 300×200
        // content area with a 24 px marker gives radius 76. The floor of 1 keeps the
        // RadialGradient radius above zero.
        mRadius = Math.max(Math.min(contentW, contentH) / 2f - mMarkRadius, 1);
        // With y pointing down, the sweep starts at three o'clock and turns clockwise, which
        // matches the atan2 angle used in getColor.
        mHuePaint.setShader(new SweepGradient(mCenterX, mCenterY, HUE_COLORS, null));
        // Opaque white at the centre fading to transparent white at the rim lays the saturation
        // over the hue wheel.
        mSatPaint.setShader(new RadialGradient(mCenterX, mCenterY, mRadius, Color.WHITE,
                0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mHuePaint);
        // The white overlay must be drawn after the hue circle; in the other order the hue would
        // cover it.
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mSatPaint);
        canvas.drawCircle(mCenterX + mMarkDx, mCenterY + mMarkDy, mMarkRadius, mMarkPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, including on ACTION_DOWN, means no further events of that gesture
        // reach this view.
        if (!mCanTouch || !isEnabled()) {
            return false;
        }
        float dx = event.getX() - mCenterX;
        float dy = event.getY() - mCenterY;
        float distance = (float) Math.hypot(dx, dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只接受落在色盘内的按下
                if (distance > mRadius) {
                    return false;
                }
                // Stops scrolling or paging parents from taking the drag away while the marker
                // moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveMark(dx, dy, distance);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveMark(dx, dy, distance);
                return true;
            // Only lifting the finger reports a colour; ACTION_CANCEL falls to default and reports
            // nothing.
            case MotionEvent.ACTION_UP:
                moveMark(dx, dy, distance);
                if (mListener != null) {
                    mListener.onColorChange(getColor());
                }
                return true;
            default:
                return true;
        }
    }

    // 超出色盘时把标记限制在边缘
    private void moveMark(float dx, float dy, float distance) {
        if (distance > mRadius) {
            // Scales the offset onto the rim along the same direction; with radius 100, an offset
            // of (300, 400) at distance 500 becomes (60, 80).
            dx = dx * mRadius / distance;
            dy = dy * mRadius / distance;
        }
        mMarkDx = dx;
        mMarkDy = dy;
        invalidate();
    }

    // 标记处的颜色：角度为色相，半径比例为饱和度
    private int getColor() {
        // atan2 returns -180..180 degrees, clockwise on screen; a marker straight below the centre
        // gives 90, and one straight above gives -90, which becomes 270.
        float hue = (float) Math.toDegrees(Math.atan2(mMarkDy, mMarkDx));
        if (hue < 0) {
            hue += 360;
        }
        // A marker 50 px from the centre of a 100 px wheel gives saturation 0.5; min guards
        // against float rounding just above 1.
        float sat = Math.min((float) Math.hypot(mMarkDx, mMarkDy) / mRadius, 1f);
        return Color.HSVToColor(new float[]{hue, sat, 1f});
    }
}
