/*
 * Receives every lifecycle event from ON_CREATE to ON_DESTROY through the annotations once it is
 * added as an observer to a Lifecycle. Every handler body is empty, so each event is received and
 * no state changes or other work follows.
 */
package com.ss.android.buzz.feed.framework;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class FeedLifecycleHandler implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {

    }
}
