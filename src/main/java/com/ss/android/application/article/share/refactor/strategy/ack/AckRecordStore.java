package com.ss.android.application.article.share.refactor.strategy.ack;

import java.util.List;

/**
 * The store of short url acks that failed, kept for a retry at the next share start.
 */
public interface AckRecordStore {
    List<ShortUrlPair> getAll();

    void insert(ShortUrlPair pair);

    void delete(ShortUrlPair pair);
}
