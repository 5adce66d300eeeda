/*
 * Contract for source subscriptions. refresh loads the list, subscribe and unsubscribe change it,
 * isSubscribed queries it, and registered AppSubscribeListeners hear state changes. The nested
 * types carry fetch callbacks, the raw list response and source-id filters.
 */
package com.ss.android.application.subscribe;

import java.util.List;
import java.util.Set;

public interface SubscribeListener {

  void refresh(boolean allow);

  void subscribe(SubscribeSource subscribeSource);

  void unsubscribe(long sourceId);

  void notifyListeners(long sourceId, boolean isSubscribed);

  boolean isSubscribed(long sourceId);

  void updateSubscriptionState(long id, boolean isSubscribed);


  interface SubscribeResultCallback {
    void onStart();

    void onResult(boolean success, long sourceId, boolean subscribed);
  }

  /**
   * Supplies the raw JSON text that SubscribeManagerBase.fetchSubscribeList parses.
   */
  interface SubscribeResponseProvider {

    String getSubscribeListResponse();
  }

  void fetchSources(List<String> list, SubscribeResultCallback callback);

  void changeSubscription(boolean isCancel, SubscribeSource subscribeSource, SubscribeResultCallback callback);

  /**
   * Id filter. In SubscribeManagerBase.updateSubscriptionState a null or empty sourceIds matches
   * every id, and a matching filter has isExclusive set to true.
   */
  final class SubscribeFilter {
    public Set<Long> sourceIds = null;
    public boolean isExclusive;

    public SubscribeFilter(final Set<Long> sourceIds) {
      this.sourceIds = sourceIds;
    }

    /**
     * Leaves sourceIds null, which matches any id.
     */
    public SubscribeFilter() {
      this((Set) null);
    }
  }

  void clearPendingItems(List<Object> list);

  /** needRefresh: the next refresh fetches even within its interval. */
  void setNeedRefresh(boolean needRefresh);

  /** Replaces the subscribed sources (null: none). */
  void setSubscribeList(List<SubscribeSource> list);

  void removeListener(AppSubscribeListener listener);

  void addListener(AppSubscribeListener listener);
}
