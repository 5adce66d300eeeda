package com.bytedance.i18n.business.framework.legacy.service.applog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Which http requests are reported as events: sample rate and url patterns. */
public class UrlRuleConfig {
    @SerializedName("sample_rate")
    public double sampleRate;

    @SerializedName("url_patterns")
    public List<String> urlPatterns;
}
