/*
 * Binds a text-only toggleable row for a dislike word, a report item or a dislike option. A
 * throttled tap flips isSelect on the item, recolors the title and reports onItemDislike when
 * turned on or onItemUntoggle with 0 when turned off; bindData draws the same selected state and
 * color from the flag.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.application.article.dislike.ui.DislikeWord;
import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.uilib.ThrottledClickListener;

public final class DislikeTitleViewHolder extends DislikeViewHolder<SelectableItem> {
    public TextView titleView;

    public DislikeTitleViewHolder(View itemView, Context context, ItemActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        titleView = itemView.findViewById(R.id.dislike_title_info);
    }

    @Override
    public final void bindClickListener() {
        itemView.setOnClickListener(new ThrottledClickListener(400L) {
            @Override
            public void onThrottledClick(View view) {
                // The handler changes the holder's data field, so that field must hold the row's
                // item before a tap.
                data.isSelect = !data.isSelect;
                itemView.setSelected(data.isSelect);
                if (data.isSelect) {
                    titleView.setTextColor(context.getResources().getColor(R.color.f8));
                    if (listener != null){
                        listener.onItemDislike(data, getAdapterPosition());
                    }
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.co));
                    if (listener != null) {
                        listener.onItemUntoggle(data, getAdapterPosition(), 0);
                    }
                }
            }
        });
    }

    @Override
    public final void bindData(SelectableItem data) {
        itemView.setSelected(data.isSelect);
        if (data.isSelect) {
            titleView.setTextColor(context.getResources().getColor(R.color.f8));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.co));
        }

        // Each kind has its own text field, word_str, content or title; anything else clears the
        // text so a recycled row does not keep the last one.
        if (data instanceof DislikeWord) {
            titleView.setText(((DislikeWord) data).word_str);
        } else if (data instanceof ReportItem) {
            ReportItem option = (ReportItem) data;
            titleView.setText(option.content);
        } else if (data instanceof DislikeReasons.DislikeOption) {
            titleView.setText(((DislikeReasons.DislikeOption) data).title);
        } else {
            titleView.setText("");
        }
    }
}
