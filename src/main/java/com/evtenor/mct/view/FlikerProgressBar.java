/*
 * The download bar of the update dialog: a rounded outline filled from the left up to the
 * progress (0-100, as a float), with a line of text in the middle that tells the state and, while
 * loading, the percentage. The part of the text over the filled area is drawn white so it stays
 * readable. States: 0 loading, 1 finished (finishLoad), 2 stopped, 3 failed.
 */
package com.evtenor.mct.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evtenor.mct.R;

import java.util.Locale;

/**
 * 下载进度条
 */
public class FlikerProgressBar extends View {

    /**
     * Values for setState and for the text chosen in getText; any other value shows the loading
     * text.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_FAILED = 3;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mBarColor;
    /**
     * Always kept within 0..100 by setProgress and finishLoad.
     */
    private float mProgress;
    private int mState = STATE_LOADING;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarColor = ContextCompat.getColor(context, R.color.main_theme_color);
        // The outline is 1 dp thick.
        mBarPaint.setStrokeWidth(density);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    /**
     * @param progress 百分比 0-100，超出范围按边界处理
     */
    public void setProgress(float progress) {
        // Clamps the value, so 120 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        // A lower progress after finishLoad returns the bar to loading so the percentage shows
        // again; the stopped and failed states are not changed here.
        if (mState == STATE_FINISH && mProgress < 100f) {
            mState = STATE_LOADING;
        }
        invalidate();
    }

    public void finishLoad() {
        mProgress = 100f;
        mState = STATE_FINISH;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the text size plus vertical padding; 14 sp text at density 2 is 28 px, which gives
        // 56 px plus padding. resolveSize still honours an exact or at-most height from the
        // parent.
        int height = (int) (mTextPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the outline's outer edge inside the padding instead
        // of clipped at the view bounds.
        float half = mBarPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // Half the height as corner radius gives round pill ends.
        float radius = mRect.height() / 2;
        int color = mState == STATE_FAILED ? Color.RED : mBarColor;
        // With left 10, width 200 and progress 25, the fill ends at x = 60.
        float fillRight = mRect.left + mRect.width() * mProgress / 100f;

        // 已完成部分
        canvas.save();
        // Clipping a full rounded rectangle to its left part keeps the round left end and cuts the
        // right edge straight at the progress point.
        canvas.clipRect(mRect.left - half, mRect.top - half, fillRight, mRect.bottom + half);
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setColor(color);
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        canvas.restore();
        // 外框
        mBarPaint.setStyle(Paint.Style.STROKE);
        // Reuses the colour set for the fill, so the outline turns red together with the fill in
        // the failed state.
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);

        // 文字：未填充部分用进度色，填充部分用白色
        String text = getText();
        float x = mRect.centerX();
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.save();
        // The two clips split at fillRight, so each half of the text is drawn once, in bar colour
        // over the empty part and in white over the fill.
        canvas.clipRect(fillRight, 0, getWidth(), getHeight());
        mTextPaint.setColor(color);
        canvas.drawText(text, x, y, mTextPaint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, 0, fillRight, getHeight());
        mTextPaint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, mTextPaint);
        canvas.restore();
    }

    private String getText() {
        switch (mState) {
            case STATE_FINISH:
                return "下载完成";
            case STATE_STOP:
                return "已停止";
            case STATE_FAILED:
                return "下载失败";
            default:
                // A fixed locale keeps the decimal point; 37.5 shows as 37.50 with two decimals.
                return String.format(Locale.CHINA, "下载中 %.2f%%", mProgress);
        }
    }
}
