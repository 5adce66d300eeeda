/*
 * Gson type token for PreloadConfig, supplied lazily to ResourcePreloadModel's config property.
 */
package com.ss.android.buzz.resourcepreloader.model;

import com.google.gson.reflect.TypeToken;
import com.ss.android.buzz.resourcePreload.PreloadConfig;

public final class ConfigTypeToken extends TypeToken<PreloadConfig> {
}
