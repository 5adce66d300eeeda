package com.ss.android.application.social.account;

import org.json.JSONObject;

import java.util.Map;

/**
 * Event sink of the account module (login results and the like); looked up with getFirstOrNull,
 * so events are dropped while no implementation is registered.
 */
public interface AccountTracker {
    void logEvent(String event, Map<String, Object> params, JSONObject extra);
}
