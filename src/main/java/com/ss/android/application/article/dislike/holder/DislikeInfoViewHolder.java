/*
 * Binds a row showing a StatEvent: its category as the title, with an arrow and an image loaded
 * from its tag. Tapping flips isSelect on the item; turning it on reports onItemDislike to the
 * listener and turning it off reports onItemUntoggle, and the title color follows the flag. Both
 * the handler and bindData read the context field set in the constructor.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.application.app.stat.StatEvent;
import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.iconfont.IconFontImageView;
import com.ss.android.uilib.ThrottledClickListener;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.blur.ScreenUtils;

public final class DislikeInfoViewHolder extends DislikeViewHolder<SelectableItem> {
    public TextView titleView;
    public IconFontImageView arrowIcon;
    public SSImageView iconView;

    public DislikeInfoViewHolder(View itemView, Context context, ItemActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        titleView = itemView.findViewById(R.id.dislike_title_info);
        iconView = itemView.findViewById(R.id.text_icon);
        arrowIcon = itemView.findViewById(R.id.arrow_icon);
    }

    @Override
    public final void bindClickListener() {
        itemView.setOnClickListener(new ThrottledClickListener(400L) {
            @Override
            public void onThrottledClick(View view) {
                // Works on the holder's data field, so that field must hold the row's item before
                // a tap.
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
        if (data instanceof StatEvent) {
            StatEvent event = (StatEvent) data;
            titleView.setText(event.category);
            // Both icons are made visible first so a row recycled from a hidden state shows them
            // again; an empty tag then hides the image with INVISIBLE, which keeps its space in
            // the layout.
            ScreenUtils.setViewVisibility(iconView, View.VISIBLE);
            ScreenUtils.setViewVisibility(arrowIcon, View.VISIBLE);
            // With an empty tag no image load starts and the icon is hidden.
            if (!TextUtils.isEmpty(event.tag)) {
                iconView.placeholderRes(R.drawable.so).loadModel(event.tag);
            } else {
                ScreenUtils.setViewVisibility(iconView, View.INVISIBLE);
            }
        } else {
            // Items that are not a StatEvent get an empty title.
            titleView.setText("");
        }
    }
}
