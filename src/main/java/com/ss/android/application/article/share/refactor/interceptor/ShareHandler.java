/*
 * Handler contract for one ShareType, typed by the BuzzShareBase subclass it accepts.
 */
package com.ss.android.application.article.share.refactor.interceptor;

import android.content.Context;

import com.ss.android.application.article.share.refactor.article.ShareType;
import com.ss.android.detailaction.PagePosition;
import com.ss.android.detailaction.ShareChannel;
import com.ss.android.buzz.share.config.BuzzShareBase;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * share handler
 */
public interface ShareHandler<T extends BuzzShareBase> {
    ShareType getShareType();

    /**
     * Receives the item with the Android context, event parameters, page position, chosen channel
     * and column count, and returns a boolean.
     */
    boolean share(final T shareBase,
                  final Context context,
                  final EventParams eventParams,
                  final PagePosition pagePosition,
                  final ShareChannel channel,
                  final int columns);
}
