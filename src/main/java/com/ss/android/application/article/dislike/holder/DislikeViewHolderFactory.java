/*
 * Creates the dislike list's view holders from an integer view type, inflating the layout each
 * holder expects and handing it the context and listener. Holders come back without a click
 * listener, since the factory does not call bindClickListener.
 */
package com.ss.android.application.article.dislike.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.buzz.share.lite.R;

import com.ss.android.application.article.dislike.ui.ItemActionListener;

public final class DislikeViewHolderFactory {
    public static DislikeViewHolder createViewHolder(Context context, int type, ViewGroup parent, ItemActionListener listener) {
        DislikeViewHolder holder = null;
        // Types 2 and 4 inflate the same layout and differ only in holder: 2 forwards taps, 4
        // toggles selection.
        switch (type) {
            case 5:
                View v5 = LayoutInflater.from(context).inflate(R.layout.qg, parent, false);
                holder = new DislikeTitleViewHolder(v5, context, listener);
                return holder;
            case 3:
                View vc = LayoutInflater.from(context).inflate(R.layout.qh, parent, false);
                holder = new DislikeCopyrightViewHolder(vc, context, listener);
                return holder;
            case 2:
                View v2 = LayoutInflater.from(context).inflate(R.layout.qf, parent, false);
                holder = new DislikeOptionViewHolder(v2, context, listener);
                return holder;
            case 6:
                View v6 = LayoutInflater.from(context).inflate(R.layout.od, parent, false);
                holder = new DislikeInfoViewHolder(v6, context, listener);
                return holder;
            case 1:
                View v = LayoutInflater.from(context).inflate(R.layout.qe, parent, false);
                holder = new DislikeCheckViewHolder(v, context, listener);
                return holder;
            case 4:
                View v1 = LayoutInflater.from(context).inflate(R.layout.qf, parent, false);
                holder = new DislikeSubtitleViewHolder(v1, context, listener);
                return holder;
            // Both types share one holder class, which also receives the type.
            case 10086:
            case 10087:
                View v2_1 = LayoutInflater.from(context).inflate(R.layout.bf, parent, false);
                holder = new DislikeViewHolder2(v2_1, type, context, listener);
                return holder;
        }
        View vc_1 = LayoutInflater.from(context).inflate(R.layout.qh, parent, false);
        holder = new DislikeCopyrightViewHolder(vc_1, context, listener);
        return holder;
    }
}
