/*
 * Supplies the share-url store by asking ServiceRegistry.getFirstOrNull for the first registered
 * AckRecordStore on each getStore call.
 */
package com.ss.android.buzz.ug.callback2;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore;
import com.ss.android.application.article.share.refactor.strategy.ack.ShareUrlDaoProvider;

public final class ShortUrlProvider implements ShareUrlDaoProvider {

    @Override
    public final AckRecordStore getStore() {
        return ServiceRegistry.getFirstOrNull(AckRecordStore.class);
    }
}
