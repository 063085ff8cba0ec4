/* Stand-in for the databindingadapter library (com.example.jojo.databindingadapter): only the members this app calls. */
package com.example.jojo.databindingadapter.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are data-binding layouts: each row inflates itemLayoutId()
 * through DataBindingUtil, convert fills it, and the pending bindings run before it is shown.
 */
public abstract class CommonAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<ViewHolder.BindingHolder> {
    private final Context mContext;
    private final List<T> mDatas = new ArrayList<>();

    public CommonAdapter(Context context) {
        mContext = context;
    }

    protected abstract int itemLayoutId();

    protected abstract void convert(B binding, ViewHolder.BindingHolder holder, T item, int position);

    /** Replaces the data when refresh is true, otherwise appends to it, and redraws. */
    public void update(List<T> list, Boolean refresh) {
        if (Boolean.TRUE.equals(refresh)) {
            mDatas.clear();
        }
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The live data list: changes to it show after a notify call. */
    public List<T> getDatas() {
        return mDatas;
    }

    public List<T> getDataList() {
        return mDatas;
    }

    @NonNull
    @Override
    public ViewHolder.BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), itemLayoutId(), parent, false);
        return new ViewHolder.BindingHolder(binding);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder.BindingHolder holder, int position) {
        convert((B) holder.getBinding(), holder, mDatas.get(position), position);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
