package com.bytedance.i18n.business.setting.repository;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.am;
import kotlinx.coroutines.u;

/**
 * Both methods ignore their arguments and return u.a(null).
 */
public final class SettingRepositoryImpl
  implements SettingRepository
{
  @Override
  public final Object fetchQualities(List<String> paramList, Continuation<? super am<VideoQualitySetting>> paramContinuation)
  {
    return u.a(null);
  }

  @Override
  public final Object updateSettings(Map<String, String> paramMap, Continuation<? super am<Boolean>> paramContinuation)
  {
    return u.a(null);
  }
}
