/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.params;

import android.view.Gravity;

public class TextParams {
    public String text;
    public int textColor = 0xFF666666;
    public int gravity = Gravity.CENTER;
    /** Minimum height in px, 0 for none. */
    public int height;
    /** Text size in px, 0 for the default. */
    public int textSize;
}
