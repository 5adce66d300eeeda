/*
 * Factory contract for a dislike view holder over SelectableItem, built for a position inside a
 * parent ViewGroup and given the ItemActionListener to use.
 */
package com.ss.android.application.services;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.application.article.dislike.holder.DislikeViewHolder;
import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.framework.statistic.event.SelectableItem;

public interface FeedAdFactory {

  DislikeViewHolder<SelectableItem> createViewHolder(Context ctx,
      int pos, ViewGroup parent,
      ItemActionListener actionListener);

}
