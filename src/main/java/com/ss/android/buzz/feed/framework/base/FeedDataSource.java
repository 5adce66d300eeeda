/*
 * Contract for a feed's item store. Observers watch its state through LiveData streams for
 * aggregated card data, events, refresh updates, item count, positions, the item list and load
 * state. Callers also read items synchronously by index range, by id or by position. They change
 * the store through insert, update, remove and clear, and start network work through refresh and
 * loadMore. getEngineParam exposes the engine configuration the source was built with.
 */
package com.ss.android.buzz.feed.framework.base;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.feed.dagger.CoreEngineParam;
import com.ss.android.buzz.feed.data.AggregatedCardData;
import com.ss.android.buzz.feed.data.FeedItem;

import java.util.List;

public interface FeedDataSource {

    public LiveData<AggregatedCardData> getState();

    public LiveData<BaseMarker> getEvent();

    public LiveData<CardListUpdate> getRefreshState();

    public LiveData<Integer> getCount();

    public LiveData<List<Integer>> getPositions();

    public LiveData<List<FeedItem>> getItemsLive();

    public LiveData<FeedLoadState> getLoadState();

    public List<FeedItem> getItemsInRange(int startIndex, int count);

    public List<FeedItem> getItemsByIds(List<Long> uniqIdList);

    public List<FeedItem> getItemsByPositions(List<Integer> positionList);

    public boolean insertItems(List<? extends FeedItem> items, int startPos);

    public void updateItem(FeedItem feedItem, boolean removeExistItem);

    public void updateItems(List<? extends FeedItem> items);

    public void removeItems(List<? extends FeedItem> items);

    public void removeItemsByIds(List<Long> ids);

    public void clear();

    public void refresh();

    public void loadMore();

    public CoreEngineParam getEngineParam();
}
