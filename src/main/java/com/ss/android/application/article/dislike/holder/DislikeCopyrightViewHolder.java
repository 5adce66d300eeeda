package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.region.RegionService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.dislike.ui.ItemActionListener;
import com.ss.android.application.article.report.ReportItem;
import com.ss.android.framework.statistic.event.DislikeReasons;
import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.uilib.ThrottledClickListener;

public final class DislikeCopyrightViewHolder extends DislikeViewHolder<SelectableItem> {
    public TextView copyrightView;

    public DislikeCopyrightViewHolder(View itemView, Context context, ItemActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        copyrightView = itemView.findViewById(R.id.copyright);
    }

    @Override
    public final void bindClickListener() {
        // An empty handler: taps on this row are taken and do nothing.
        itemView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {

            }
        });
    }

    @Override
    public final void bindData(SelectableItem data) {
        if (data instanceof DislikeReasons.DislikeOption) {
            DislikeReasons.DislikeOption option = (DislikeReasons.DislikeOption) data;
            copyrightView.setText(option.title);
        } else if (data instanceof ReportItem) {
            ReportItem item = (ReportItem) data;
            copyrightView.setText(item.content);
        } else {
            // The format argument is one of two contact strings, chosen by whether RegionService
            // reports a legacy region; a RegionService must be registered for this branch.
            String copyrightStr = itemView.getContext().getString(R.string.a4p,
                    ServiceRegistry.getFirstOrNull(RegionService.class).isLegacyRegion()
                    ? "feedback@mail-a.example" : "dmcanotice@mail-b.example");
            copyrightView.setText(copyrightStr);
        }
    }
}
