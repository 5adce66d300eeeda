/*
 * Binds a selectable dislike or report row with a title and a check icon. bindData draws the row
 * from the item's isSelect flag, and the click handler flips that flag, redraws the same way and
 * tells the listener whether the item was toggled on or off. Selected rows use the f8 color and
 * the ip icon style, unselected ones co and mz.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.iconfont.IconFontImageView;
import com.ss.android.uilib.ThrottledClickListener;

public final class DislikeCheckViewHolder extends DislikeViewHolder<SelectableItem> {
    public TextView titleView;
    public IconFontImageView checkIcon;

    /**
     * The listener argument is stored here, so the listener calls below fire when it is non-null.
     */
    public DislikeCheckViewHolder(View itemView, Context context, ItemActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        titleView = itemView.findViewById(R.id.text);
        checkIcon = itemView.findViewById(R.id.check_icon);
    }

    @Override
    public final void bindClickListener() {
        // The handler works on the holder's data field, not on the bindData argument, so that
        // field must hold the row's item before a tap; both listener calls pass 0 as the third
        // argument.
        itemView.setOnClickListener(new ThrottledClickListener(400L) {
            @Override
            public void onThrottledClick(View view) {
                // The flag lives on the item itself, so the choice survives the row being recycled
                // and rebound.
                data.isSelect = (!data.isSelect);
                itemView.setSelected(data.isSelect);
                checkIcon.setSelected(data.isSelect);
                if (data.isSelect) {
                    checkIcon.setImageViewIcSrc(R.style.ip);
                    titleView.setTextColor(context.getResources().getColor(R.color.f8));
                    if (listener != null) {
                        listener.onItemToggle(data, getAdapterPosition(), 0);
                    }
                } else {
                    checkIcon.setImageViewIcSrc(R.style.mz);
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
        // Selected state, icon and color are set on both branches, so a recycled row does not keep
        // an earlier item's look.
        itemView.setSelected(data.isSelect);
        checkIcon.setSelected(data.isSelect);
        if (data.isSelect) {
            checkIcon.setImageViewIcSrc(R.style.ip);
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.f8));
        } else {
            checkIcon.setImageViewIcSrc(R.style.mz);
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.co));
        }
        // Option titles and report contents are shown; other item kinds get an empty title so old
        // text does not linger.
        if (data instanceof DislikeReasons.DislikeOption) {
            DislikeReasons.DislikeOption option = (DislikeReasons.DislikeOption) data;
            titleView.setText(option.title);
        } else if (data instanceof ReportItem) {
            ReportItem item = (ReportItem) data;
            titleView.setText(item.content);
        } else {
            titleView.setText("");
        }
    }
}
