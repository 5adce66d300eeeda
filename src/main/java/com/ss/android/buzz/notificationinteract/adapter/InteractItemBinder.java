package com.ss.android.buzz.notificationinteract.adapter;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Common base for interaction binders: a row is bound by bindViewHolder and, when recycled,
 * released by unbindViewHolder.
 */
public abstract class InteractItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
    public abstract void bindViewHolder(VH holder, T item);

    public void unbindViewHolder(VH holder) {
    }

    @Override
    protected void onBindViewHolder(VH holder, T item) {
        bindViewHolder(holder, item);
    }

    @Override
    protected void onViewRecycled(VH holder) {
        unbindViewHolder(holder);
    }
}
