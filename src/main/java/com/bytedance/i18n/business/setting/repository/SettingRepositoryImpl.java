/*
 * Implements SettingRepository without any I/O. Each method returns its Deferred directly instead
 * of suspending.
 */
package com.bytedance.i18n.business.setting.repository;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.CompletableDeferredKt;

/**
 * Both methods ignore their arguments and return CompletableDeferred(null).
 */
public final class SettingRepositoryImpl
  implements SettingRepository
{
  @Override
  public final Object fetchQualities(List<String> paramList, Continuation<? super Deferred<VideoQualitySetting>> paramContinuation)
  {
    // Returning a value here, rather than suspending, hands the Deferred straight back to the
    // caller without waiting.
    return CompletableDeferredKt.CompletableDeferred(null);
  }

  @Override
  public final Object updateSettings(Map<String, String> paramMap, Continuation<? super Deferred<Boolean>> paramContinuation)
  {
    // The Deferred<Boolean> carries no update outcome derived from paramMap.
    return CompletableDeferredKt.CompletableDeferred(null);
  }
}
