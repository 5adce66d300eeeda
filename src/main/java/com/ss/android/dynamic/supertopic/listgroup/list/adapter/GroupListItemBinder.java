package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

import androidx.recyclerview.widget.RecyclerView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Base binder for group list holder
 */
public abstract class GroupListItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
}
