/*
 * One request that is handed to handleResult in each polling round.
 */
package com.bytedance.ies.polling;

import java.util.Map;

public final class HttpRequestItem {
    public String body;
    public boolean appendParam;
    public Map<String, String> headers;
    public String method;
    public String url;
}
