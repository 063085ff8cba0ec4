/* Stand-in for the ShapeView library (com.hjq.shape.view): only the members this app calls. */
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose background is a rounded shape drawn from the layout's attributes:
 * shape_radius (dimension), shape_solidColor, shape_solidSelectedColor and shape_solidDisabledColor
 * (colors). The attributes are the app's own (declared in its res/values), looked up by name; a view
 * given none of the colours keeps its android:background.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            applyShape(context, attrs);
        }
    }

    private void applyShape(Context context, AttributeSet attrs) {
        TypedArray radius = attr(context, attrs, "shape_radius");
        TypedArray solid = attr(context, attrs, "shape_solidColor");
        TypedArray selected = attr(context, attrs, "shape_solidSelectedColor");
        TypedArray disabled = attr(context, attrs, "shape_solidDisabledColor");
        if (solid != null || selected != null || disabled != null) {
            float r = radius == null ? 0f : radius.getDimension(0, 0f);
            StateListDrawable states = new StateListDrawable();
            if (disabled != null) {
                states.addState(new int[]{-android.R.attr.state_enabled}, shape(disabled.getColor(0, 0), r));
            }
            if (selected != null) {
                states.addState(new int[]{android.R.attr.state_selected}, shape(selected.getColor(0, 0), r));
            }
            states.addState(new int[]{}, shape(solid == null ? 0 : solid.getColor(0, 0), r));
            setBackground(states);
        }
        for (TypedArray a : new TypedArray[]{radius, solid, selected, disabled}) {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /** The value of the app attribute of that name given in the layout, or null. */
    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        if (a.hasValue(0)) {
            return a;
        }
        a.recycle();
        return null;
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
