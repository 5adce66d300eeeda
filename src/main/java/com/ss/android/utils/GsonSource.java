/*
 * Supplies a Gson instance through a single accessor for callers to share.
 */
package com.ss.android.utils;

import com.google.gson.Gson;

public interface GsonSource {

    Gson getGson();
}
