/*
 * Shows each ViewMode as a radio button with its dot hidden, the mode's name as text and its
 * drawable above the text. The button is checked only at the selected index and is enabled from
 * the item's flag.
 */
package com.evtenor.mct.adapter;

import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtenor.mct.R;
import com.evtenor.mct.model.ViewMode;

public class ViewItemAdapter extends BaseQuickAdapter<ViewMode,BaseViewHolder> {

    private int selectIndex=-1;

    public ViewItemAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, ViewMode item) {
        RadioButton rbtn=helper.itemView.findViewById(R.id.rbtnNormal);

        rbtn.setButtonDrawable(android.R.color.transparent);

        rbtn.setText(item.name);

        rbtn.setCompoundDrawablesWithIntrinsicBounds(0,item.viewId,0,0);

        // A value of -1 means no button is checked; setSelectIndex does not refresh any rows, so
        // the caller must notify the adapter before the change appears.
        if(selectIndex!=-1&&selectIndex==helper.getPosition()){
            rbtn.setChecked(true);
        }else {
            rbtn.setChecked(false);
        }

        rbtn.setEnabled(item.enable);


    }
    public void setSelectIndex(int selectIndex){
        this.selectIndex=selectIndex;
    }

    @Override
    public void setData(int index, @NonNull ViewMode data) {
        super.setData(index, data);

    }
}
