/*
 * Gson target for the JSON parsed in AppConfigModel.saveConfig. The @SerializedName keys match the
 * preference keys, and the boxed types leave a missing key null rather than 0.
 */
package com.ss.android.framework.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigPayload {
    @SerializedName("https_retry_http")
    public Integer httpsRetryHttp;

    @SerializedName("https_retry_http_domains")
    public List<String> httpsRetryHttpDomains;

    @SerializedName("http_exception_depth")
    public Integer httpExceptionDepth;

    @SerializedName("http_protocol_policy")
    public Integer httpProtocolPolicy;
}
