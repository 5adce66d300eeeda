/*
 * Binds a tappable option row with an optional icon, a title and an optional subtitle. Unlike the
 * toggling holders, a tap does not change isSelect; it only passes the item and its adapter
 * position to the listener's onItemClick.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.buzz.share.lite.R;

import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.uilib.ThrottledClickListener;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.SSTextView;
import com.ss.android.uilib.blur.ScreenUtils;

public final class DislikeOptionViewHolder extends DislikeViewHolder<SelectableItem> {
    public SSImageView iconView;
    public SSTextView titleView;
    public SSTextView subTitleView;

    public DislikeOptionViewHolder(View itemView, Context context, ItemActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        iconView = itemView.findViewById(R.id.dislike_icon);
        titleView = itemView.findViewById(R.id.dislike_title);
        subTitleView = itemView.findViewById(R.id.dislike_sub_title);
    }

    @Override
    public final void bindClickListener() {
        itemView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (listener != null) {
                    listener.onItemClick(data, getAdapterPosition());
                }
            }
        });
    }

    @Override
    public final void bindData(SelectableItem data) {
        // Icon and subtitle start hidden on every bind, so a recycled row shows only what the new
        // item supplies.
        ScreenUtils.setViewVisibility(iconView, View.GONE);
        ScreenUtils.setViewVisibility(subTitleView, View.GONE);
        if (data instanceof DislikeReasons.DislikeOption) {
            DislikeReasons.DislikeOption option = (DislikeReasons.DislikeOption) data;
            titleView.setText(option.title);
            if (TextUtils.isEmpty(option.sub_title)) {
                ScreenUtils.setViewVisibility(subTitleView, View.GONE);
            } else {
                ScreenUtils.setViewVisibility(subTitleView, View.VISIBLE);
                subTitleView.setText(option.sub_title);
            }
            // The icon appears only for a non-negative resource from DislikeIconHelper; for
            // example an option with an empty subtitle and a negative icon result shows its title
            // alone.
            int icon = DislikeIconHelper.getIconRes(option.type);
            if (icon >= 0) {
                iconView.setImageResource(icon);
                ScreenUtils.setViewVisibility(iconView, View.VISIBLE);
            }
        } else if (data instanceof ReportItem) {
            ReportItem option = (ReportItem) data;
            titleView.setText(option.content);
        } else {
            titleView.setText("");
        }
    }
}
