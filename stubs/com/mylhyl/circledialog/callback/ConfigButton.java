/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

/** Lets the caller adjust the button part's parameters before the dialog is built. */
public interface ConfigButton {
    void onConfig(ButtonParams params);
}
