/*
 * Dialog that hides the soft keyboard when a touch starts outside the focused EditText, and still
 * dispatches that touch normally. Only ACTION_DOWN is checked, so a drag that starts inside the
 * field never hides the keyboard.
 */
package com.evtenor.mct.dlg;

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


        // The keyboard is hidden before super dispatch, so the same touch still reaches whatever
        // view lies under it.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            //点击位置在获得焦点的输入框之外时隐藏输入法
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
        }

        // A null event is reported as unhandled and never reaches the base Dialog.
        if (ev == null) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在EditText之外，是则需要隐藏输入法
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop); //获取当前控件的位置
            // Strict comparisons make a touch exactly on an edge count as outside. For example, a
            // field at (40,200) sized 300x50 spans x 40..340 and y 200..250, so a touch at
            // (100,220) keeps the keyboard and one at (100,300) hides it.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;  //点击位置如果在EditText的区域，忽略它，不收起键盘。
            }
            return true;
        }
        return false;
    }
}
