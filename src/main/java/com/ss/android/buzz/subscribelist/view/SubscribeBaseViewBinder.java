/*
 * Abstract multitype ItemViewBinder base for subscribe list rows.
 */
package com.ss.android.buzz.subscribelist.view;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class SubscribeBaseViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
}
