/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.SubTitleParams;

/** Lets the caller adjust the subtitle part's parameters before the dialog is built. */
public interface ConfigSubTitle {
    void onConfig(SubTitleParams params);
}
