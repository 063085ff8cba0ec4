/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

/** Lets the caller adjust the dialog part's parameters before the dialog is built. */
public interface ConfigDialog {
    void onConfig(DialogParams params);
}
