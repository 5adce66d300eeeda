/*
 * TypeToken subclass that fixes the type AnalyseManager.AnalyseConfig for Gson-based reading.
 */
package com.ss.android.buzz.feed;

import com.google.gson.reflect.TypeToken;
import com.ss.android.buzz.analyse.AnalyseManager;

public final class BuzzAnalyseConfigType extends TypeToken<AnalyseManager.AnalyseConfig> {
}
