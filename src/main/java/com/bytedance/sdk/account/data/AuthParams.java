/*
 * Holds an auth request's app credentials, timeout, source and mode. The constructor passes
 * requestType2 up as the base requestType and also keeps its own copy.
 */
package com.bytedance.sdk.account.data;

import java.util.Map;

public final class AuthParams extends ApiRequestBase
{
    public String appId;
    public String appSecret;

    public Map extras;
    public String clientKey;
    public String clientSecret;
    public String extra;
    public int mode;
    public String redirectUri;
    public int requestType2;
    public String scope;
    public int timeout;
    public int timeoutSeconds;
    public String source;
    public int resultCode;

    public AuthParams(String appId, String appSecret, int requestType2, int timeout, String source, int mode, int resultCode)
    {
        super(requestType2);
        this.resultCode = -1;
        this.appId = appId;
        this.appSecret = appSecret;
        this.requestType2 = requestType2;
        // timeoutSeconds always starts at 30, apart from the timeout argument, which goes into
        // timeout.
        this.timeoutSeconds = 30;
        this.source = source;
        this.timeout = timeout;
        // extra starts as null. extras and the client, scope and redirect fields are not set by
        // this constructor.
        this.extra = null;
        this.mode = mode;
        this.resultCode = resultCode;
    }
}
