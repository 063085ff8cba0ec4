/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

/** Lets the caller adjust the title part's parameters before the dialog is built. */
public interface ConfigTitle {
    void onConfig(TitleParams params);
}
