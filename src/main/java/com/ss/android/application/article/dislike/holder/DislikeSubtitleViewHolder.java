/*
 * Binds a toggleable row with a title, an optional subtitle and an optional icon for a dislike
 * option or a dislike word. A tap flips isSelect, marks row and title selected and recolors the
 * title; only turning it on notifies the listener, through onItemDislike, and turning it off tells
 * the listener nothing. bindData restores the same look from the flag.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.buzz.share.lite.R;

import com.ss.android.application.article.dislike.ui.DislikeWord;
import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.SSTextView;
import com.ss.android.uilib.blur.ScreenUtils;

public final class DislikeSubtitleViewHolder extends DislikeViewHolder<SelectableItem> {
    public SSImageView iconView;
    public SSTextView titleView;
    public SSTextView subTitleView;

    public DislikeSubtitleViewHolder(View itemView, Context context, ItemActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        iconView = itemView.findViewById(R.id.dislike_icon);
        titleView = itemView.findViewById(R.id.dislike_title);
        subTitleView = itemView.findViewById(R.id.dislike_sub_title);
    }

    @Override
    public final void bindClickListener() {
        // A plain OnClickListener, so taps here are not throttled as in the other toggling
        // holders; the handler works on the data field rather than the bindData argument.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.isSelect = (!data.isSelect);
                itemView.setSelected(data.isSelect);
                titleView.setSelected(data.isSelect);
                if (data.isSelect) {
                    titleView.setTextColor(context.getResources().getColor(R.color.f8));
                    if (listener != null) {
                        listener.onItemDislike(data, getAdapterPosition());
                    }
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.co));
                }
            }
        });
    }

    @Override
    public final void bindData(SelectableItem data) {
        itemView.setSelected(data.isSelect);
        titleView.setSelected(data.isSelect);
        // The title color is picked from the flag: f8 when selected, co otherwise.
        titleView.setTextColor(context.getResources().getColor(data.isSelect ? R.color.f8 : R.color.co));
        // The icon is hidden before the type checks, so it shows again only when DislikeIconHelper
        // gives a non-negative resource.
        ScreenUtils.setViewVisibility(iconView, View.GONE);
        if (data instanceof DislikeReasons.DislikeOption) {
            DislikeReasons.DislikeOption option = (DislikeReasons.DislikeOption) data;
            titleView.setText(option.title);
            String text = option.sub_title;
            if (!TextUtils.isEmpty(text)) {
                subTitleView.setText(text);
                ScreenUtils.setViewVisibility(subTitleView, View.VISIBLE);
            } else {
                ScreenUtils.setViewVisibility(subTitleView, View.GONE);
            }
            int icon = DislikeIconHelper.getIconRes(option.type);
            if (icon >= 0) {
                iconView.setImageResource(icon);
                ScreenUtils.setViewVisibility(iconView, View.VISIBLE);
            }

        }
        // A separate check, not an else branch: a dislike word shows word_str with the subtitle
        // hidden and, since the icon was hidden above, no icon.
        if (data instanceof DislikeWord) {
            titleView.setText(((DislikeWord) data).word_str);
            ScreenUtils.setViewVisibility(subTitleView, View.GONE);
        }
    }
}
