/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

/** Lets the caller adjust the items part's parameters before the dialog is built. */
public interface ConfigItems {
    void onConfig(ItemsParams params);
}
