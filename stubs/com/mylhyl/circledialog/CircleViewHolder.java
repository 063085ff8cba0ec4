/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog;

import android.view.View;

/** Holds the content view of a shown dialog. */
public class CircleViewHolder {
    public final View dialogView;

    CircleViewHolder(View dialogView) {
        this.dialogView = dialogView;
    }
}
