/*
 * Adapter binder that forwards the multitype library's create and bind hooks to two abstract
 * methods that subclasses implement. The library calls onCreateViewHolder when a new row view is
 * needed and onBindViewHolder for each position shown. Each hook delegates straight through with
 * the same arguments, so the subclass sees exactly what the library passed in.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Base binder for group list holder; its rows create and bind through
 * createViewHolder/bindViewHolder.
 */
public abstract class GroupListItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
    /**
     * Must return a new holder each time; RecyclerView keeps and reuses what is returned here.
     */
    protected abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Can be called again on a recycled holder with a different item, so it must overwrite every
     * view state it sets.
     */
    protected abstract void bindViewHolder(VH holder, T item);

    @Override
    protected VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(VH holder, T item) {
        bindViewHolder(holder, item);
    }
}
