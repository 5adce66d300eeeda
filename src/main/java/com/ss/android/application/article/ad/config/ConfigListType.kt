/*
 * Gson type token that captures List<String> as a full generic type at runtime.
 */
package com.ss.android.application.article.ad.config

import com.google.gson.reflect.TypeToken

class ConfigListType : TypeToken<List<String>>()
