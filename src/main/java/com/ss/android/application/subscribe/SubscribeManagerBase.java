/*
 * Keeps subscription state for sources and keeps it in step with a server list. refresh runs
 * fetchSubscribeList on a network scheduler; that call reads the raw response from
 * responseProvider, parses it with Gson and caches it in shared preferences. On success
 * replaceSubscribed swaps the map and a type 1 event is posted, and SubscribeResultSubscriber then
 * clears fetching on the main thread. subscribe and unsubscribe change subscribedSources under the
 * instance lock and then call applySubscriptionChange, which notifies listeners first and then
 * updates filters and the id sets.
 */
package com.ss.android.application.subscribe;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ExceptionReporter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class SubscribeManagerBase implements SubscribeListener {
  public static final String TAG = "a";
  /**
   * Epoch millis of the last successful fetch, set by SubscribeResultSubscriber; zero makes the
   * next refresh pass the four-hour check.
   */
  public long lastFetchTime;
  public Context context;
  /**
   * Becomes true only after refresh has loaded a list successfully.
   */
  public boolean hasLoaded;
  /**
   * Keyed by source_id in insertion order; every access in this class holds the instance lock.
   */
  public LinkedHashMap<Long, SubscribeSource> subscribedSources = new LinkedHashMap<>();
  /**
   * gson, context and responseProvider must be set before a refresh; if any of them is null,
   * fetchSubscribeList returns false.
   */
  public Gson gson;
  /**
   * True while a fetch is running. refresh returns early while it is set. The result subscriber
   * clears it, or the fetch itself does when no subscriber is left.
   */
  public boolean fetching = false;
  public SubscribeResponseProvider responseProvider;
  /**
   * After updateSubscriptionState runs for an id, that id is in exactly one of these two sets.
   */
  public HashSet<Long> subscribedIds = new HashSet<>();
  public HashSet<Long> unsubscribedIds = new HashSet<>();
  public final ListenerContainer<AppSubscribeListener> listeners = new ListenerContainer<>();
  /**
   * Filters that updateSubscriptionState removes and flags when a changed id matches them.
   */
  public final ListenerContainer<SubscribeFilter> filterListeners = new ListenerContainer<>();

  public SubscribeManagerBase() {
  }

  @Override
  public final void subscribe(final SubscribeSource subscribeSource) {
    addSubscription(subscribeSource, true);
  }

  @Override
  public final void unsubscribe(final long sourceId) {
    removeSubscription(sourceId, true);
  }

  /**
   * The container's map is checked first so each listener is registered only once.
   */
  @Override
  public final void addListener(AppSubscribeListener listener) {
    if (listeners.map.containsKey(listener)) {
      return;
    }

    listeners.add(listener);
  }

  @Override
  public final void removeListener(AppSubscribeListener listener) {
    listeners.remove(listener);
  }

  /**
   * Blocks on the caller's thread and returns true only when the response is "success", its list
   * parses, and the list is written to preferences. authorList changes only after the parse
   * succeeds.
   */
  public final boolean fetchSubscribeList(final List<SubscribeSource> authorList) {
    fetching = true;

    String response = null;
    try {
      // Provider exceptions are swallowed; the null response then makes the method return false.
      response = responseProvider.getSubscribeListResponse();
    } catch (Exception ignored) {
    }

    if (StringUtils.isEmpty(response)) {
      return false;
    }

    try {
      JSONObject json = new JSONObject(response);
      String msg = json.optString("message");
      // For example, {"message":"success",...} passes, while a message of "error" with no
      // "success" data returns false.
      boolean success = "success".equals(msg) || "success".equals(json.optString("data"));
      if (!success) {
        return false;
      }

      JSONObject data = json.optJSONObject("data");
      // A missing user_subscription_list makes optJSONArray return null; the resulting exception
      // goes to the catch, and the method returns false.
      String userSubscriptionList = data.optJSONArray("user_subscription_list").toString();

      Type type = new TypeToken<List<SubscribeSource>>() {}.getType();
      List<SubscribeSource> sources = this.gson.fromJson(userSubscriptionList, type);
      // Reached only after Gson has parsed, so a parse failure leaves the caller's list untouched.
      authorList.clear();
      authorList.addAll(sources);


      // apply writes asynchronously, so the cache may lag the in-memory list briefly.
      SharedPreferences.Editor editor = this.context.getSharedPreferences("subscribe", Context.MODE_PRIVATE).edit();
      // Stores the raw JSON array text, not the parsed objects.
      editor.putString("subscribe_list", userSubscriptionList);
      editor.apply();
      return true;
    } catch (Exception e) {
      try {
        ExceptionReporter.report(e);
      } catch (Throwable throwable) {
        // Reporting failures are ignored.
      }
    }

    return false;
  }

  /**
   * Zeroing lastFetchTime makes now minus it far exceed four hours; false leaves the timestamp
   * unchanged.
   */
  @Override
  public final void setNeedRefresh(boolean needRefresh) {
    if (needRefresh) {
      this.lastFetchTime = 0;
    }
  }

  /**
   * Unlike replaceSubscribed, this keeps each source's own has_subscribed, so an entry carrying 0
   * still reads as not subscribed. A repeated source_id keeps its first position but holds the
   * later object.
   */
  @Override
  public final synchronized void setSubscribeList(List<SubscribeSource> list) {
    this.subscribedSources.clear();
    if (list != null) {
      for (SubscribeSource source : list) {
        this.subscribedSources.put(source.source_id, source);
      }
    }
  }

  @Override
  public void refresh(boolean force) {
    // A running fetch wins, and this call is dropped even when force is true.
    if (this.fetching) {
      return;
    }
    // Unless forced, fetch at most once every four hours.
    if (!force && System.currentTimeMillis() - this.lastFetchTime < 14400000L) {
      // The four hours are 4 × 3,600,000 ms.
      return;
    }

    // Set before subscribing so a refresh made in the meantime returns at once.
    this.fetching = true;
    final Observable ob = Observable.create(new Observable.OnSubscribe() {
      @Override
      public void call(Object subscriberObject) {
        Subscriber subscriber = (Subscriber) subscriberObject;
        ArrayList<SubscribeSource> sourceList = new ArrayList<>();
        // subscribeOn below puts this blocking fetch on NetworkThreads.SCHEDULER, off the main
        // thread.
        boolean success = SubscribeManagerBase.this.fetchSubscribeList(sourceList);
        if (success) {
          // The map swap and the type 1 event happen on the network thread, before the subscriber
          // on the main thread sees the result.
          SubscribeManagerBase.replaceSubscribed(SubscribeManagerBase.this, sourceList);
          SubscribeManagerBase.this.hasLoaded = true;
          SubscribeEvent event = new SubscribeEvent();
          event.type = 1;
          EventBus.getDefault().post(event);
        }

        // onNext delivers the boolean first, which records lastFetchTime when it is true;
        // onCompleted or onError then ends the stream.
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(Boolean.valueOf(success));
          if (success) {
            subscriber.onCompleted();
          } else {
            subscriber.onError(new Throwable("Network error"));
          }
        } else {
          // With no one subscribed, no callback would reset fetching, so it is cleared here.
          SubscribeManagerBase.this.fetching = false;
        }
      }
    }).subscribeOn(NetworkThreads.SCHEDULER).observeOn(AndroidSchedulers.mainThread());
    // silent is false, so the subscriber posts a type 0 event on completion or error.
    ob.subscribe(new SubscribeResultSubscriber(this, false));
  }

  /**
   * A stored source whose has_subscribed is not 1 counts as not subscribed.
   */
  @Override
  public final synchronized boolean isSubscribed(long id) {
    SubscribeSource subscribeSource = subscribedSources.get(id);
    return (subscribeSource != null) && (subscribeSource.has_subscribed == 1);
  }

  /**
   * Calls every registered listener with the id and new state and skips null entries; when reached
   * from addSubscription or removeSubscription, this runs while the instance lock is held.
   */
  @Override
  public final void notifyListeners(long sourceId, boolean isSubscribed) {
    Iterator listener = listeners.iterator();

    while (listener.hasNext()) {
      AppSubscribeListener listener1 = (AppSubscribeListener) listener.next();
      if (listener1 != null) {
        listener1.onSubscribeStateChanged(sourceId, isSubscribed);
      }
    }
  }

  /**
   * A filter matches when its id set is null, empty, or contains id, and each match is removed and
   * flagged. Example: filters {3} and null with id 5 flag only the null one.
   */
  @Override
  public final void updateSubscriptionState(long id, boolean isSubscribed) {
    Iterator iterator = this.filterListeners.iterator();

    while (iterator.hasNext()) {
      SubscribeFilter filter = (SubscribeFilter) iterator.next();
      if (filter.sourceIds != null && !filter.sourceIds.isEmpty() && !filter.sourceIds.contains(id)) {
        continue;
      }

      this.filterListeners.remove(filter);
      filter.isExclusive = true;
    }

    // Moves the id into the set for its new state and out of the other one.
    if (isSubscribed) {
      unsubscribedIds.remove(id);
      subscribedIds.add(id);
    } else {
      subscribedIds.remove(id);
      unsubscribedIds.add(id);
    }
  }

  public final synchronized void addSubscription(SubscribeSource subscribeSource, boolean notifySubscribe) {
    if (subscribeSource == null) {
      return;
    }

    // Set before the check; if this same object is already stored with 0, the check now passes and
    // the map is not reordered.
    subscribeSource.has_subscribed = 1;
    if (!isSubscribed(subscribeSource.source_id)) {
      try {
        // Rebuild puts the new source first. Example: order 5, 7 plus 9 gives 9, 5, 7. If 9 was
        // stored unsubscribed, putAll overwrites it with the old object, and the second put
        // restores the new one while 9 stays first.
        LinkedHashMap<Long, SubscribeSource> e = new LinkedHashMap<>();
        e.put(subscribeSource.source_id, subscribeSource);
        if (this.subscribedSources.size() > 0) {
          e.putAll(this.subscribedSources);
          e.put(subscribeSource.source_id, subscribeSource);
        }

        this.subscribedSources = e;
      } catch (Exception ex) {
        // If the copy fails, the source is added at the end of the current map instead.
        if (!this.isSubscribed(subscribeSource.source_id)) {
          this.subscribedSources.put(subscribeSource.source_id, subscribeSource);
        }
      }
    }

    // Listeners are notified even when the source was already subscribed.
    applySubscriptionChange(subscribeSource.source_id, true, true);
  }

  /**
   * Listeners hear the change before updateSubscriptionState moves the id between sets, so a
   * listener that reads those sets still sees the old state.
   */
  public final void applySubscriptionChange(long sourceId, boolean notifySubscribe, boolean isSubscribed) {
    notifyListeners(sourceId, isSubscribed);

    updateSubscriptionState(sourceId, isSubscribed);
  }

  /**
   * Clears has_subscribed on the stored object and drops it. Listeners are notified as
   * unsubscribed even when the id was never subscribed.
   */
  public final synchronized void removeSubscription(long id, boolean shouldNotify) {
    if (isSubscribed(id)) {
      SubscribeSource subscribeSource1 = subscribedSources.get(id);
      if (subscribeSource1 != null) {
        subscribeSource1.has_subscribed = 0;
      }

      subscribedSources.remove(id);
    }

    applySubscriptionChange(id, true, false);
  }

  /**
   * Replaces the whole map under the manager's lock and forces has_subscribed to 1 on each fetched
   * source, so every one of them reads as subscribed.
   */
  public static void replaceSubscribed(
      SubscribeManagerBase subscribeManagerBase,
      List<SubscribeSource> sourceList) {
    synchronized (subscribeManagerBase) {
      subscribeManagerBase.subscribedSources.clear();
      Iterator iterator = sourceList.iterator();

      while (iterator.hasNext()) {
        SubscribeSource source = (SubscribeSource) iterator.next();
        source.has_subscribed = 1;
        subscribeManagerBase.subscribedSources.put(source.source_id, source);
      }
    }
  }

}
