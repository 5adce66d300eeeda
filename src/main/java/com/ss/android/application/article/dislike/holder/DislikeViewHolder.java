/*
 * Base for the dislike list's rows: subclasses fill the context, data and listener fields in their
 * constructors, draw an item in bindData and attach tap handling in bindClickListener, which acts
 * on the data field.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.framework.statistic.event.SelectableItem;

public abstract class DislikeViewHolder<T extends SelectableItem> extends RecyclerView.ViewHolder {
    public Context context;
    public T data;
    public ItemActionListener listener;

    public DislikeViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    public abstract void bindClickListener();
}
