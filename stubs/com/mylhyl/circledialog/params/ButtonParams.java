/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.params;

import android.view.View;

public class ButtonParams {
    public String text;
    public View.OnClickListener listener;
    public int textColor = 0xFF007AFF;
}
