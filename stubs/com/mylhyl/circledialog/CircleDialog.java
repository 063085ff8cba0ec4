/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigSubTitle;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;
import com.mylhyl.circledialog.view.listener.OnShowListener;

import java.util.List;

/**
 * A rounded card dialog built from a Builder: title, subtitle, text, a list of items and a
 * negative/positive button row, each shown only when set. An item click goes to the item
 * listener, which closes the dialog by returning true; a button runs its listener and closes it.
 * The views carry the framework ids title, text2 (subtitle), message, text1 (each item), button2
 * (negative) and button1 (positive).
 */
public class CircleDialog extends DialogFragment {
    private Builder b;

    public static class Builder {
        private final DialogParams dialog = new DialogParams();
        private final TitleParams title = new TitleParams();
        private final SubTitleParams subTitle = new SubTitleParams();
        private final TextParams text = new TextParams();
        private final ItemsParams items = new ItemsParams();
        private final ButtonParams positive = new ButtonParams();
        private final ButtonParams negative = new ButtonParams();
        private OnShowListener onShowListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder setTitle(String text) {
            title.text = text;
            return this;
        }

        public Builder setTitleColor(int color) {
            title.textColor = color;
            return this;
        }

        public Builder setSubTitle(String text) {
            subTitle.text = text;
            return this;
        }

        public Builder setText(String text) {
            this.text.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            text.textColor = color;
            return this;
        }

        public Builder setItems(List<?> list, OnRvItemClickListener listener) {
            items.items = list;
            items.listener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positive.text = text;
            positive.listener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negative.text = text;
            negative.listener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            onShowListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialog);
            return this;
        }

        public Builder configTitle(ConfigTitle config) {
            config.onConfig(title);
            return this;
        }

        public Builder configSubTitle(ConfigSubTitle config) {
            config.onConfig(subTitle);
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(text);
            return this;
        }

        public Builder configItems(ConfigItems config) {
            config.onConfig(items);
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positive);
            return this;
        }

        public CircleDialog create() {
            CircleDialog d = new CircleDialog();
            d.b = this;
            return d;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (b == null) {
            // Recreated by the system: the builder did not survive, so there is nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        root.setClipToOutline(true);

        if (b.title.text != null) {
            TextView t = text(root, android.R.id.title, b.title.text, b.title.textColor, sp(20), b.title.gravity);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setBackgroundColor(b.title.backgroundColor);
            if (b.title.isShowBottomDivider) divider(root, 1, true);
        }
        if (b.subTitle.text != null) {
            text(root, android.R.id.text2, b.subTitle.text, 0xFF999999, sp(15), Gravity.CENTER);
            if (b.subTitle.isShowBottomDivider) divider(root, 1, true);
        }
        if (b.text.text != null) {
            TextView t = text(root, android.R.id.message, b.text.text, b.text.textColor,
                    b.text.textSize > 0 ? b.text.textSize : sp(16), b.text.gravity);
            t.setMinHeight(b.text.height);
        }
        // Each item is a plain TextView added straight to the layout, with no scrolling container,
        // so a list taller than the window is cut off, unlike CircleDialog, which shows items in a
        // scrolling RecyclerView.
        if (b.items.items != null) {
            List<?> list = b.items.items;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) divider(root, b.items.dividerHeight, true);
                TextView item = text(root, android.R.id.text1, String.valueOf(list.get(i)), b.items.textColor, sp(17), Gravity.CENTER);
                final int position = i;
                item.setOnClickListener(v -> {
                    if (b.items.listener == null || b.items.listener.onItemClick(v, position)) {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
        if (b.negative.text != null || b.positive.text != null) {
            divider(root, 1, true);
            LinearLayout row = new LinearLayout(ctx);
            root.addView(row);
            button(row, android.R.id.button2, b.negative);
            if (b.negative.text != null && b.positive.text != null) divider(row, 1, false);
            button(row, android.R.id.button1, b.positive);
        }

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.dialog.canceledOnTouchOutside);
        if (b.onShowListener != null) {
            CircleViewHolder holder = new CircleViewHolder(root);
            dialog.setOnShowListener(d -> b.onShowListener.onShow(d, holder));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (b == null || dialog == null || dialog.getWindow() == null) return;
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = b.dialog.width > 0 ? b.dialog.width : getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = b.dialog.gravity;
        w.setAttributes(lp);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (b != null && b.onDismissListener != null) {
            b.onDismissListener.onDismiss(dialog);
        }
    }

    private TextView text(ViewGroup parent, int id, String s, int color, float px, int gravity) {
        TextView t = new TextView(parent.getContext());
        t.setId(id);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        t.setGravity(gravity);
        int pad = (int) dp(14);
        t.setPadding(pad, pad, pad, pad);
        parent.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return t;
    }

    private void button(LinearLayout row, int id, ButtonParams p) {
        if (p.text == null) return;
        TextView t = text(row, id, p.text, p.textColor, sp(17), Gravity.CENTER);
        t.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        t.setOnClickListener(v -> {
            if (p.listener != null) p.listener.onClick(v);
            dismissAllowingStateLoss();
        });
    }

    /** A grey line across a vertical layout, or down a horizontal row. */
    private void divider(LinearLayout parent, int px, boolean across) {
        View line = new View(parent.getContext());
        line.setBackgroundColor(0xFFDDDDDD);
        parent.addView(line, across
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px)
                : new LinearLayout.LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
