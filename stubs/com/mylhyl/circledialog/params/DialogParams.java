/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.params;

import android.view.Gravity;

public class DialogParams {
    /** Window width in px; 0 takes 80% of the screen width. */
    public int width;
    public int gravity = Gravity.CENTER;
    public boolean canceledOnTouchOutside = true;
}
