/*
 * Progress dialog that shows a ProgressBar and an optional message from the dialog_loading layout
 * in the CustomDialog style. The base constructor inflates and binds the views first; this
 * constructor then sizes the window to 95% of the screen width and centres it. setMsg changes the
 * text and the spinner's visibility, and a timed dismissal clears the text.
 */
package com.evtenor.mct.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.evtenor.mct.R;
import com.evtenor.mct.utils.ScreenSizeUtils;

public class LoadingDialog extends BaseDialog {

    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.tvMsg)
    TextView tvMsg;


    public LoadingDialog(Context context) {
        super(context);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });
        // Width example: a screen width of 1080 from ScreenSizeUtils gives 1080 * 0.95 = 1026
        // pixels after the int cast.
        WindowManager.LayoutParams attribute = getWindow().getAttributes();
        attribute.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.95);
        attribute.gravity = Gravity.CENTER;
        getWindow().setAttributes(attribute);
    }

    public void setMsg(String str) {
        // Shows the spinner and the message; an empty message removes the message view from the
        // layout entirely.
        loading.setVisibility(View.VISIBLE);
        tvMsg.setText(str);
        tvMsg.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置弹窗的信息
     *
     * @param isProcess 是否需要显示进度条
     */
    public void setMsg(String str, boolean isProcess) {
        if (tvMsg != null) {
            tvMsg.setText(str);
        }
        if (loading != null) {
            if (isProcess) {
                loading.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the spinner but keeps its space in the layout.
                loading.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.CustomDialog;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_loading;
    }

    @Nullable
    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void dismissByDelay() {
        super.dismissByDelay();
        // The text is cleared only on the timed path; a direct dismiss keeps the previous message
        // for the next show.
        if (tvMsg != null) {
            tvMsg.setText("");
        }
    }

}
