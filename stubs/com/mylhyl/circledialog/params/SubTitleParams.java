/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.params;

public class SubTitleParams {
    public String text;
    public boolean isShowBottomDivider;
}
