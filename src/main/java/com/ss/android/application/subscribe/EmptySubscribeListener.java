/*
 * SubscribeListener with empty bodies: it fetches nothing, stores no subscriptions, keeps no
 * listeners and never calls a SubscribeResultCallback.
 */
package com.ss.android.application.subscribe;

import java.util.List;

public final class EmptySubscribeListener implements SubscribeListener {
  @Override
  public void refresh(boolean allow) {
  }

  @Override
  public void subscribe(SubscribeSource subscribeSource) {
  }

  @Override
  public void unsubscribe(long sourceId) {
  }

  @Override
  public void notifyListeners(long sourceId, boolean isSubscribed) {
  }

  /**
   * With nothing stored, every id reads as not subscribed, even right after subscribe.
   */
  @Override
  public boolean isSubscribed(long sourceId) {
    return false;
  }

  @Override
  public void updateSubscriptionState(long id, boolean isSubscribed) {
  }

  @Override
  public void fetchSources(List<String> list, SubscribeResultCallback callback) {
  }

  @Override
  public void changeSubscription(boolean isCancel, SubscribeSource subscribeSource, SubscribeResultCallback callback) {
  }

  @Override
  public void clearPendingItems(List<Object> list) {
  }

  @Override
  public void setNeedRefresh(boolean needRefresh) {
  }

  @Override
  public void setSubscribeList(List<SubscribeSource> list) {
  }

  @Override
  public void removeListener(AppSubscribeListener listener) {
  }

  @Override
  public void addListener(AppSubscribeListener listener) {
  }
}
