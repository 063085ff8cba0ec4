/*
 * Draws one of three curtain bitmaps (left, right or mask), chosen by the view's direction
 * attribute or by setDirection. On each draw, onDraw passes the stored progress to
 * scaleImageCavans. That method stretches the bitmap horizontally to progress times the view
 * width, using the width captured in onLayout, and keeps its natural height. It then paints the
 * result either from the left edge or, when isEvert is set, against the right edge.
 */
package com.evtenor.mct.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.evtenor.mct.R;

/**
 * 窗帘自定义view
 */
public class CusCurtainView extends View {

    private static final String TAG = "CusCurtain";
    /**
     * Shared by all instances and set on the canvas before drawing, so the stretched bitmap is
     * drawn with anti-aliasing and bitmap filtering.
     */
    private static PaintFlagsDrawFilter pfd= new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    private int width;
    private int height;
    private float progress=1;           // 进度
    private boolean isEvert=false;     // 是否逆向反转
    private Paint mPaint;
    private Bitmap mbitmap;
    private int direction=0;           // 方向 0:左窗帘 1:右窗帘 2:蒙版窗帘
    public CusCurtainView(Context context) {
        super(context);
        init(context,null);
    }

    public CusCurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CusCurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    /**
     * Stores the width ratio and invalidates, so onDraw redraws the curtain at the new width.
     */
    public void setWaveHeight(float progress){
        this.progress=progress;
        invalidate();
    }

    /**
     * The direction is read from index 0 of the curtain_view styleable, defaulting to 0. A value
     * outside 0–2 loads no bitmap, and then scaleImageCavans returns without drawing.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.curtain_view);
        try {
            // 读取窗帘方向
            direction=typedArray.getInteger(0, 0);
        }finally {
            typedArray.recycle();
        }
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        Resources res=getResources();
        if(direction==0){        // 左窗帘
            mbitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_curtain_left);
        }else if(direction==1){
            mbitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_curtain_right);
        }else if(direction==2){     // 蒙版窗帘
            mbitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_curtain_mask);
        }
    }

    /**
     * Does not invalidate, so the new alignment shows only on the next redraw.
     */
    public void setEvert(boolean isEvert) {
        this.isEvert = isEvert;
    }
    /**
     * A value outside 0–2 keeps the previously loaded bitmap but still triggers a redraw.
     */
    public void setDirection(int direction){
        this.direction=direction;
        if(direction==0){
            mbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_curtain_left);
        }else if(direction==1){
            mbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_curtain_right);
        }else if(direction==2){     // 蒙版窗帘
            mbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_curtain_mask);
        }
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size is kept here because scaleImageCavans uses this.width both for the target
        // width and for right alignment.
        width=right-left;
        height=bottom-top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        scaleImageCavans(canvas,progress,mbitmap);
    }

    /**
     * 缩放方法，目的是实现动态图片缩放效果
     * @param canvas
     * @param ratio
     * @param resBitmap
     */
    public Bitmap scaleImageCavans(Canvas canvas, float ratio, Bitmap resBitmap){

        // The ratio is clamped to at least 0.1. For example, with a 400 px view and a ratio of
        // 0.5, newWidth is 200; a ratio of 0.05 becomes 0.1, giving 40.
        ratio=ratio<0.1f?0.1f:ratio;
        int newWidth=(int)(width*ratio);
        if (resBitmap==null){
            return null;
        }
        // 图片按比例宽度缩放
        int width=resBitmap.getWidth();
        int height=resBitmap.getHeight();
        float scaleHeight=height;
        Matrix matrix=new Matrix();
        // The vertical factor is always 1. With the bitmap 100 px wide and a newWidth of 200, the
        // horizontal factor is 2.0.
        matrix.postScale((float)newWidth/width,scaleHeight/scaleHeight);   // 将图片宽度缩放到目标宽度，高度不变
        Bitmap newBitmap=Bitmap.createBitmap(resBitmap,0,0,width,height,matrix,false);
        mPaint.setXfermode(null);
        mPaint.setAntiAlias(true);
        canvas.save();
        canvas.setDrawFilter(pfd);
        // 反转时靠右绘制，否则从左边开始绘制
        canvas.drawBitmap(newBitmap,isEvert?this.width-newWidth:0,0,null);
        canvas.restore();
        return newBitmap;
    }
}
