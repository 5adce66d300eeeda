/*
 * An analyse data source over JsonObject that can also log an AnalyseEvent together with its
 * AnalyseReport, a tag string and a count.
 */
package com.ss.android.buzz.feed.analyse;

import com.google.gson.JsonObject;
import com.ss.android.buzz.analyse.AnalyseDataSource;
import com.ss.android.buzz.analyse.AnalyseEvent;
import com.ss.android.buzz.analyse.AnalyseReport;

public interface FeedAnalyseLogger extends AnalyseDataSource<JsonObject> {
    Constants COMPANION = Constants.INSTANCE;

    void logEvent(AnalyseEvent event, AnalyseReport report, String tag, long count);

    final class Constants {
        public static final Constants INSTANCE = new Constants();
    }
}
