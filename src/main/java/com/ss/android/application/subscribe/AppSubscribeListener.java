package com.ss.android.application.subscribe;

/**
 * Told by the subscribe manager (SubscribeManagerBase.notifyListeners) whenever the follow state
 * of a source (user / media) changes.
 */
public interface AppSubscribeListener {

  void onSubscribeStateChanged(long sourceId, boolean isSubscribed);
}
