/*
 * On preload, fires off the rate dialog check as a coroutine on the background dispatcher and
 * returns without waiting for it.
 */
package com.ss.android.buzz.ug.growthpush;

import com.ss.android.buzz.ug.gp.manager.RateDialogCheckLambda;
import com.ss.android.buzz.ug.preload.callback.PreloadCallback;
import com.ss.android.network.threadpool.ThreadPools;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches the rate dialog check on the background dispatcher.
 */
public final class GrowthPushPreloader implements PreloadCallback {

  @Override
  public void onPreload() {

    // A fresh scope is built on each call and the returned Job is dropped, so the check cannot be
    // cancelled from here and repeated calls start independent checks.
    BuildersKt.launch(CoroutineScopeKt.CoroutineScope((CoroutineContext) ThreadPools.getBackgroundDispatcher())
        , EmptyCoroutineContext.INSTANCE
        , CoroutineStart.DEFAULT
        , new Function2<CoroutineScope, Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
              // Passes the coroutine's continuation so the check can suspend; its return value, a
              // result or the suspension marker, goes back to the coroutine machinery.
              return new RateDialogCheckLambda().invoke(continuation);
            }
          });
  }
}
