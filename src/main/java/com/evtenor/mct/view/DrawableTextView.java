/*
 * A TextView whose icon follows its selected state: setDrawables gives it one image for normal and
 * one for selected, and setSelected switches between them. The icon keeps the side the layout gave
 * it (drawableLeft/Top/Right/Bottom), and goes on top when the layout gave none.
 */
package com.evtenor.mct.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 选中状态切换图标的 TextView
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param normalRes   未选中时的图标
     * @param selectedRes 选中时的图标
     */
    public void setDrawables(int normalRes, int selectedRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, getContext().getDrawable(selectedRes));
        drawable.addState(new int[]{}, getContext().getDrawable(normalRes));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        Drawable[] drawables = getCompoundDrawables();
        int side = 1; // 默认在上方
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                side = i;
                break;
            }
        }
        drawables[side] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
