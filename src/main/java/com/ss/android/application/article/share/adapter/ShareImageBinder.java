/*
 * Binds an image into an ImageView for a share channel item, given a column count; holder exposes
 * the shared Holder singleton.
 */
package com.ss.android.application.article.share.adapter;

import android.widget.ImageView;

import com.ss.android.detailaction.ShareChannel;

public interface ShareImageBinder {
    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }

    Holder holder = Holder.INSTANCE;

    /**
     * 为分享项绑定图片。
     */
    void bindImage(ImageView image, ShareChannel channelItem, int columns);
}
