/*
 * Exposes an event key plus a Gson JSON object of extras.
 */
package com.ss.android.buzz.analyse;

import com.google.gson.JsonObject;

public interface AnalyseReport {

  String getEventKey();

  JsonObject getExtras();
}
