/* Stand-in for the CircleDialog library (com.mylhyl.circledialog): only the members this app calls. */
package com.mylhyl.circledialog.params;

import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;

import java.util.List;

public class ItemsParams {
    public List<?> items;
    public OnRvItemClickListener listener;
    public int textColor = 0xFF333333;
    /** Divider between items, in px. */
    public int dividerHeight = 1;
}
