/*
 * Contract for sending a named method with JSONObject params, returning a boolean result.
 */
package com.ss.android.buzz;

import org.json.JSONObject;

public interface JsBridgeHandler {
    boolean sendJsEvent(String method, JSONObject params);
}
