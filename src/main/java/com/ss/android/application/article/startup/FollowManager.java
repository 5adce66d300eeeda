/*
 * Lazily created singleton that follows and unfollows sources through a service from ItemFactory.
 * Successful results are copied into FollowCache and into the inherited subscription list. init
 * must run before fetchSources or changeSubscription, because both call service without a null
 * check. A login result forces a refresh and drops pending items, while refresh does nothing in
 * debug builds. A 403 error calls callback.onStart in place of a result.
 */
package com.ss.android.application.article.startup;

import android.content.Context;

import com.google.gson.Gson;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.services.SpipeItemActionListener;
import com.ss.android.application.services.ItemFactory;
import com.ss.android.application.subscribe.SubscribeListener.SubscribeResultCallback;
import com.ss.android.application.subscribe.SubscribeManagerBase;
import com.ss.android.application.subscribe.SubscribeSource;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.buzz.feed.component.follow.FollowCache;
import com.ss.android.detailaction.DetailActionCallback;
import com.ss.android.detailaction.DetailActionEvent;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.cache.ServiceRegistry;

import java.util.List;

public class FollowManager extends SubscribeManagerBase implements LoginResultCallback {

  /**
   * volatile makes the double-checked creation in getInstance publish a fully built instance to
   * other threads.
   */
  public static volatile FollowManager instance = null;
  public List<Object> pendingItems;
  public SpipeItemActionListener service;

  public FollowManager() {
    // Registering in the constructor makes the single instance receive UserSessionManager
    // callbacks from creation on.
    UserSessionManager.getInstance().addListener(this);
  }

  public static FollowManager getInstance() {
    if (instance == null) {
      synchronized (FollowManager.class) {
        if (instance == null) {
          instance = new FollowManager();
        }
      }
    }
    return instance;
  }

  @Override
  public final void refresh(boolean forceUpdate) {

    if (AppConfig.isDebugBuild) {
      return;
    }

    super.refresh(forceUpdate);
  }

  @Override
  public final void clearPendingItems(List<Object> initialPending) {
    // The argument is ignored; the list is emptied and released in every case.
    if (pendingItems != null) {
      pendingItems.clear();
    }
    pendingItems = null;
  }

  @Override
  public final void fetchSources(final List<String> sourceIds,
      final SubscribeResultCallback callback) {

    service.onItemsAction(23, sourceIds, new DetailActionCallback() {
      @Override
      public void onActionSent(boolean result, DetailActionEvent event, int errorCode) {

        // A 403 ends the exchange with onStart, and the callback gets no onResult.
        if (errorCode == 403) {
          if (callback != null) {
            callback.onStart();
          }
          return;
        }
        if (result) {
          long source_id;
          // Each id is parsed as a long; a non-numeric id is reported and skipped, and the rest
          // are still marked followed.
          for (String userId : sourceIds) {
            try {
              source_id = Long.valueOf(userId);
              FollowCache.Companion.setFollowState(source_id, true);
            } catch (NumberFormatException e) {
              ExceptionReporter.reportException(e);
            }
          }
        }

        if (callback != null) {
          // Reports source id 0 and followed true whether or not the action succeeded.
          callback.onResult(result, 0, true);
        }
      }
    });
  }

  public final void init(Context context, AppController appController, Gson gson) {
    this.context = context;
    try {
      // If lookup or creation throws, service keeps its previous value, which is null on the first
      // init.
      service = ServiceRegistry.getFirst(ItemFactory.class).create(context);
    } catch (Exception ignore) {
    }
    this.gson = gson;
  }

  @Override
  public final void onLoginResult(boolean result, int errorCode, AccountParams params) {

    // Runs whatever the login outcome; the arguments are not read.
    refresh(true);
    clearPendingItems(null);
  }

  @Override
  public final void changeSubscription(final boolean subscribe, final SubscribeSource source,
      final SubscribeResultCallback callback) {
    // A null source returns at once, and the callback is never called.
    if (source == null) {
      return;
    }
    final long sourceId = source.source_id;
    final String subscribeActionId = String.valueOf(sourceId);
    // Action code 23 subscribes the single source and 24 unsubscribes it.
    service.onReplyAction(subscribe ? 23 : 24, subscribeActionId, source.source_name,
        new DetailActionCallback() {
          @Override
          public void onActionSent(boolean result, DetailActionEvent event, int errorCode) {
            // Until success, the reported state is the opposite of the request, which is the state
            // before the change.
            boolean realSubscribe = !subscribe;
            if (errorCode == 403) {
              if (callback != null) {
                callback.onStart();
              }
              return;
            }
            if (result) {
              FollowCache.Companion.setFollowState(sourceId, subscribe);
              realSubscribe = subscribe;

              // On success, FollowCache and the local list change together; e.g. unsubscribing
              // source 7 sets its follow state to false and removes id 7.
              if (subscribe) {
                addSubscription(source, true);
              } else {
                removeSubscription(sourceId, true);
              }
            }

            if (callback != null) {
              callback.onResult(result, sourceId, realSubscribe);
            }
          }
        });
  }
}
