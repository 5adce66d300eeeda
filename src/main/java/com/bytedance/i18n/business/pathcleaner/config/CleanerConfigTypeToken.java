package com.bytedance.i18n.business.pathcleaner.config;

import com.google.gson.reflect.TypeToken;

/**
 * Captures the CleanerConfig type so Gson can deserialize the stored JSON.
 */
public final class CleanerConfigTypeToken
  extends TypeToken<PathCleanerConfigPref.CleanerConfig> {}
