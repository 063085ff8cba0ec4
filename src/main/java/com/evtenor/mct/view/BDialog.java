/*
 * Hides the soft keyboard when a touch lands outside the focused text field. On each ACTION_DOWN,
 * dispatchTouchEvent asks isShouldHideInput whether the focused view is an EditText and the touch
 * falls outside its bounds; if so, it closes the keyboard for that view's window. The event is
 * then passed on to the normal dispatch, so touches still reach the dialog's views.
 */
package com.evtenor.mct.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class BDialog extends Dialog {

    public BDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BDialog(Context context) {
        super(context);
    }

    public BDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts never close the
        // keyboard again.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        return ev == null ? false : super.dispatchTouchEvent(ev);

    }

    /**
     * Builds the view's box from its position in the window plus its size, then compares it with
     * the touch point. An EditText at (100,200) that is 300x50 spans x 100–400 and y 200–250. A
     * touch at (150,220) returns false and keeps the keyboard; a touch at (150,300) returns true.
     * The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
