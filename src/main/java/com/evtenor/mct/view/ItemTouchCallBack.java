/*
 * The ItemTouchHelper callback of the draggable device grid. Long-press dragging and swiping can
 * be switched on and off; every event (move, swipe, drag start, drag end) goes to the one
 * OnItemTouchListener. In a grid an item can be dragged in all four directions, in a list up and
 * down; swiping is sideways.
 */
package com.evtenor.mct.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表拖动排序回调
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * With no listener every event is dropped, but onMove still reports success.
     */
    private OnItemTouchListener onItemTouchListener;
    private boolean dragEnable = true;
    private boolean swipeEnable = false;

    public interface OnItemTouchListener {
        // 拖动中两个位置交换
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int adapterPosition);

        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        // 拖动结束
        void clearView(RecyclerView recyclerView);
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Layouts other than GridLayoutManager, such as a plain LinearLayoutManager, only allow
        // vertical dragging.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // Sideways swipe flags are always returned; whether the user can start a swipe is decided
        // by isItemViewSwipeEnabled.
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        if (onItemTouchListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter has
            // changes not yet laid out.
            onItemTouchListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the item has moved, so the drag continues from the
        // target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (onItemTouchListener != null) {
            onItemTouchListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnable;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // actionState is ACTION_STATE_DRAG or ACTION_STATE_SWIPE when an item is picked up, and
        // ACTION_STATE_IDLE with a null holder when it is released.
        super.onSelectedChanged(viewHolder, actionState);
        if (onItemTouchListener != null) {
            onItemTouchListener.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper calls clearView once the interaction and its settle animation have
        // finished, which marks the end of a drag.
        super.clearView(recyclerView, viewHolder);
        if (onItemTouchListener != null) {
            onItemTouchListener.clearView(recyclerView);
        }
    }
}
