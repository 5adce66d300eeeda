/*
 * Gson-mapped tracking settings: a string under tracking_syntax_regex and an int under
 * max_retry_time, which stays 0 when absent.
 */
package com.ss.android.application.article.ad.config;

import com.google.gson.annotations.SerializedName;

public final class TrackingConfig {
    @SerializedName("tracking_syntax_regex")
    public String syntaxRegex;
    @SerializedName("max_retry_time")
    public int maxRetryTimes;
}
