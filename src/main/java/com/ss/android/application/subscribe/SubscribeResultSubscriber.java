package com.ss.android.application.subscribe;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Completes a refresh. Every callback clears fetching. Only onNext(true) records lastFetchTime,
 * which restarts the four-hour window, and onCompleted and onError both post a type 0 event unless silent.
 */
public final class SubscribeResultSubscriber extends Subscriber<Boolean> {
  public final boolean silent;

  @Override
  public void onCompleted() {
    manager.fetching = false;
    if (!silent) {
      SubscribeEvent evt = new SubscribeEvent();
      evt.type = 0;
      EventBus.getDefault().post(evt);
    }
  }

  @Override
  public void onError(final Throwable e) {
    manager.fetching = false;

    if (!silent) {
      SubscribeEvent evt = new SubscribeEvent();
      evt.type = 0;
      EventBus.getDefault().post(evt);
    }
  }

  @Override
  public void onNext(final Boolean result) {
    this.manager.fetching = false;
    if (result) {
      this.manager.lastFetchTime = System.currentTimeMillis();
    }

  }

  public SubscribeResultSubscriber(SubscribeManagerBase manager, final boolean silent) {
    this.manager = manager;
    this.silent = silent;
  }

  public final SubscribeManagerBase manager;
}
