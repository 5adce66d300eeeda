package com.bytedance.article.common.impression;

import org.json.JSONObject;

/**
 * The list a set of impressions belongs to: its key name, list type and extra fields, sent with
 * each batch of its impressions.
 */
public interface ImpressionGroup {
    String getKeyName();

    int getListType();

    JSONObject getExtra();
}
