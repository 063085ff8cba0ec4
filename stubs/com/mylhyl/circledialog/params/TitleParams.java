/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.params;

import android.graphics.Color;
import android.view.Gravity;

public class TitleParams {
    public String text;
    public int textColor = Color.BLACK;
    public int gravity = Gravity.CENTER;
    public int backgroundColor = Color.TRANSPARENT;
    public boolean isShowBottomDivider;
}
