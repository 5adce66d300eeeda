package com.bytedance.article.common.impression;

import org.json.JSONObject;

/** An item whose impressions are logged: its key, type and extra fields. */
public interface ImpressionItem {
    String getImpressionKeyName();

    int getImpressionType();

    JSONObject getImpressionExtras();
}
