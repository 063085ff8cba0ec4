/*
 * Helpers that restyle Android views: one hides the indicator drawable of each RadioButton in a
 * group, and another recolors a RecyclerView's scrollbar thumbs. The scrollbar helper reaches into
 * View's private scroll cache by reflection and swaps in tinted copies made by the tintDrawable
 * overloads.
 */
package com.evtenor.mct.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtenor.mct.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    /**
     * Only direct children are checked, so RadioButtons nested inside other layouts in the group
     * keep their indicator.
     */
    public static void setRadioButton(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setButtonDrawable(android.R.color.transparent); //隐藏原按钮
            }
        }
    }

    /**
     * Reads the scroll cache, then its scrollBar, then both thumb drawables, tints the vertical
     * one with a fixed color and the horizontal one with the theme color, and writes them back.
     * Any reflection failure is caught and only logged.
     */
    public static void tintScrollbarColor(Context context, RecyclerView recyclerView) {
        try {
            //反射获取ScrollBar
            Method getScrollCache = View.class.getDeclaredMethod("getScrollCache");
            getScrollCache.setAccessible(true);
            Object scrollCache = getScrollCache.invoke(recyclerView);

            // getField finds only public fields, while the thumb lookups below use
            // getDeclaredField plus setAccessible to reach private ones.
            Field scrollBarField = scrollCache.getClass().getField("scrollBar");
            Object scrollBar = scrollBarField.get(scrollCache);

            Class<?> scrollBarClass = scrollBar.getClass();
            Field vThumbField = scrollBarClass.getDeclaredField("mVerticalThumb");
            Field hThumbField = scrollBarClass.getDeclaredField("mHorizontalThumb");

            vThumbField.setAccessible(true);
            hThumbField.setAccessible(true);

            Drawable vThumb = (Drawable) vThumbField.get(scrollBar);
            Drawable hThumb = (Drawable) hThumbField.get(scrollBar);

            Drawable newVThumb = tintDrawable(vThumb, Color.parseColor("#6694FF"));
            Drawable newHThumb = tintDrawable(hThumb, context.getResources().getColor(R.color.main_theme_color1));

            // The write-back is needed because wrap may return a new wrapper object, so the tinted
            // drawable must replace the old reference.
            vThumbField.set(scrollBar, newVThumb);
            hThumbField.set(scrollBar, newHThumb);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Callers must use the returned drawable, since the tint is applied to the wrapped object
     * rather than to the argument.
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // 用 Compat 包装，兼容低版本
        drawable = DrawableCompat.wrap(drawable);
        // 兼容低版本，设置单色 tint
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    // 用于改变状态色（如按下/禁用时不同色）
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

}
