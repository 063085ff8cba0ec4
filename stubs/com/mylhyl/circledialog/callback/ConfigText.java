/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

/** Lets the caller adjust the text part's parameters before the dialog is built. */
public interface ConfigText {
    void onConfig(TextParams params);
}
