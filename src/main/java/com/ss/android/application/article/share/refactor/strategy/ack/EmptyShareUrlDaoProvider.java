/*
 * Provider whose getStore always returns null, so no AckRecordStore is supplied.
 */
package com.ss.android.application.article.share.refactor.strategy.ack;

public final class EmptyShareUrlDaoProvider implements ShareUrlDaoProvider {
    @Override
    public final AckRecordStore getStore() {
        return null;
    }
}
