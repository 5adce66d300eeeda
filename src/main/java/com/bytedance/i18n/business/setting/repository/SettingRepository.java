/*
 * Declares two settings calls in Kotlin suspend form: each takes a trailing Continuation, returns
 * Object, and yields a Deferred result.
 */
package com.bytedance.i18n.business.setting.repository;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

public abstract interface SettingRepository
{
  /**
   * Refers to the holder's singleton, not to a SettingRepository implementation.
   */
  public static final SettingRepositoryHolder INSTANCE = SettingRepositoryHolder.INSTANCE;

  /**
   * The Deferred produced is typed to VideoQualitySetting, whose value comes from the string list
   * passed in.
   */
  public abstract Object fetchQualities(List<String> paramList, Continuation<? super Deferred<VideoQualitySetting>> paramContinuation);

  public abstract Object updateSettings(Map<String, String> paramMap, Continuation<? super Deferred<Boolean>> paramContinuation);

  public static final class SettingRepositoryHolder
  {
    public static final SettingRepositoryHolder INSTANCE = new SettingRepositoryHolder();
  }
}
