/* Stand-in for the baseAdapter library (com.zhy.adapter.recyclerview): only the members this app calls. */
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/** The single-layout adapter: every row inflates layoutId. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }
}
