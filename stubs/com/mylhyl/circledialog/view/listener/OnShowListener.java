/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.view.listener;

import android.content.DialogInterface;

import com.mylhyl.circledialog.CircleViewHolder;

public interface OnShowListener {
    void onShow(DialogInterface dialog, CircleViewHolder viewHolder);
}
