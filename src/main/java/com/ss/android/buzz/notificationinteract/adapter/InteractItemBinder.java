package com.ss.android.buzz.notificationinteract.adapter;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Common base for interaction binders. It adds nothing to ItemViewBinder.
 */
public abstract class InteractItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
}
