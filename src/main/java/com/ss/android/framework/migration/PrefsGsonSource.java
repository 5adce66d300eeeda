/*
 * Hands the shared Gson from GsonProvider to code that asks a GsonSource for one.
 */
package com.ss.android.framework.migration;

import com.google.gson.Gson;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.GsonSource;

/**
 * 向框架提供Gson实例
 */
@SuppressWarnings("unused")
public final class PrefsGsonSource implements GsonSource {

    @Override
    public final Gson getGson() {
        return GsonProvider.getGson();
    }
}
