/*
 * Contract for reading and saving FeedCell lists keyed by FeedEngineParams, where queryCells also
 * takes an int limit; Companion is a stateless singleton exposed as a constant.
 */
package com.ss.android.buzz.feed.streamprovider.cell;

import com.ss.android.buzz.feed.engine.FeedEngineParams;

import java.util.List;

public interface CellRepository {
    public static final Companion Companion = CellRepository.Companion.$$INSTANCE;

    List<FeedCell> queryCells(FeedEngineParams feedEngineParams, int limit);

    void saveCells(List<FeedCell> list, FeedEngineParams feedEngineParams);

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();
    }
}
