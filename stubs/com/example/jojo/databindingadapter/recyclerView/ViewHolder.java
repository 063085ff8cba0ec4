/* Stand-in for the databindingadapter library (com.example.jojo.databindingadapter): only the members this app calls. */
package com.example.jojo.databindingadapter.recyclerView;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolder {
    private ViewHolder() {
    }

    /** A RecyclerView row that keeps the binding of its item layout. */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        public BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        ViewDataBinding getBinding() {
            return binding;
        }

        public BindingHolder setImageResource(int viewId, int resId) {
            ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
            return this;
        }

        public BindingHolder setText(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
            return this;
        }
    }
}
