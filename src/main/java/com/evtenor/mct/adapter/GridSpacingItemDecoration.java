/*
 * Gives each grid cell offsets that split one spacing value across the columns so that every
 * column ends up the same width. With spanCount 3 and spacing 30 and includeEdge set, the columns
 * get left/right offsets of 30/10, 20/20 and 10/30, so the outer edges and every gap are 30.
 * Without includeEdge they get 0/20, 10/10 and 20/0, so the gaps are still 30 but there is no
 * outer margin.
 */
package com.evtenor.mct.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于设置列表item间距
 * 例子：
 * recycle.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position  当前位置
        int column = position % spanCount; // item column

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            //假设设置了5个间距，有4列，那么第1列(0)则为 0-0*5/4，第2列(1)则为 1*5/4 ，第3列则为2*5/4，第四列(3)则为3*5/4
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // In this mode only rows after the first get a top gap; with includeEdge every row
            // gets a bottom gap and the first row also gets a top one.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
