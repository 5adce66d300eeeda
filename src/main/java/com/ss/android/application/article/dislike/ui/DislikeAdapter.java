/*
 * RecyclerView adapter over SelectableItems whose view holders come from the registered
 * FeedAdFactory, with each item's mItemType as the view type. The adapter is passed to each holder
 * as its ItemActionListener. It casts each reported item to T and forwards it to its Listener,
 * normally the owning BaseDislikeDialog. Toggle and untoggle always forward an actionTimes of 0.
 * Instances come only from Builder, and both the Builder and the constructor copy the given items.
 */
package com.ss.android.application.article.dislike.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.dislike.holder.DislikeViewHolder;
import com.ss.android.application.services.FeedAdFactory;
import com.ss.android.framework.statistic.event.SelectableItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DislikeAdapter<T extends SelectableItem> extends RecyclerView.Adapter<DislikeViewHolder> implements ItemActionListener {
    public List<T> items = new ArrayList<>();
    public Listener listener;
    public int mode = 2;
    public Context context;

    @Override
    public DislikeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return buildViewHolder(parent, i);
    }

    public DislikeViewHolder buildViewHolder(ViewGroup parent, int i) {
        // If the factory lookup or creation throws, this falls back to a holder around an empty
        // View whose bind methods do nothing, so the position still gets a row instead of failing
        // the list.
        try {
            FeedAdFactory factory = ServiceRegistry.getFirst(FeedAdFactory.class);
            return factory.createViewHolder(context, i, parent, this);
        } catch (Exception e) {
            return new DislikeViewHolder(new View(context)) {

                @Override
                public void bindData(SelectableItem item) {
                }

                @Override
                public void bindClickListener() {
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(DislikeViewHolder holder, int position) {
        SelectableItem agg = items.get(position);
        // Sets the holder's item before binding its data, then rebinds click listeners on every
        // bind.
        holder.data = agg;
        holder.bindData(agg);
        holder.bindClickListener();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getSelectedItems() {
        // Builds a new list on each call with the items whose isSelect is set, in list order; the
        // result is empty when none are set.
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (item.isSelect) {
                result.add(item);
            }
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's mItemType, which onCreateViewHolder passes on to the factory as i.
        return items.get(position).mItemType;
    }

    @Override
    public void onItemDislike(SelectableItem item, int pos) {
        if (listener != null) {
            listener.onItemDislike((T) item, pos);
        }
    }

    @Override
    public void onItemClick(SelectableItem item, int pos) {
        if (listener != null) {
            listener.onItemClick((T) item, pos);
        }
    }

    @Override
    public void onItemToggle(SelectableItem item, int pos, int actionTimes) {
        if (listener != null) {
            // Always forwards 0 for actionTimes, dropping the value the holder passed.
            listener.onItemToggle((T) item, pos, 0);
        }
    }

    @Override
    public void onItemUntoggle(SelectableItem item, int pos, int actionTimes) {
        if (listener != null) {
            listener.onItemUntoggle((T) item, pos, 0);
        }
    }

    public interface Listener<T extends SelectableItem> {

        void onItemDislike(T agg, int pos);

        void onItemClick(T agg, int pos);

        void onItemToggle(T agg, int pos, int actionTimes);

        void onItemUntoggle(T agg, int pos, int actionTimes);
    }

    public static final class Builder<T extends SelectableItem> {
        public List<T> items = new ArrayList<>();


        public int mode = 2;

        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItems(List<T> items) {
            // Copies the entries; build hands this copy to the constructor, which copies them
            // again.
            this.items.addAll(items);
            return this;
        }

        public DislikeAdapter build() {
            DislikeAdapter result = new DislikeAdapter(context, items, mode);
            return result;
        }
    }

    private DislikeAdapter(Context context, List<T> items, int mode) {
        this.context = context;
        this.items.addAll(items);
        this.mode = mode;
    }

}
