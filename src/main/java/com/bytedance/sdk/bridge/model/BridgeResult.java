/*
 * Builds the answer a bridge method sends to the page and turns it into the JSON the dispatcher
 * delivers. The constructor is private, so each result comes from a factory that fixes its code.
 * toJSON writes code, msg and data.
 */
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge call's answer to the page: {code, msg, data}. */
public final class BridgeResult {
    /**
     * Codes the page sees: 1 success, 0 error or failure, -2 unknown method name, -3 bad params.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;
    public static final int CODE_NO_METHOD = -2;
    public static final int CODE_PARAMS_ERROR = -3;

    public final int code;
    public final String message;
    public final JSONObject data;

    private BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static BridgeResult createSuccessResult(JSONObject data, String message) {
        return new BridgeResult(CODE_SUCCESS, message, data);
    }

    public static BridgeResult createSuccessResult(JSONObject data) {
        return createSuccessResult(data, "success");
    }

    public static BridgeResult createSuccessResult() {
        return createSuccessResult(null, "success");
    }

    public static BridgeResult success(JSONObject data) {
        return createSuccessResult(data);
    }

    public static BridgeResult createErrorResult(String message, JSONObject data) {
        return new BridgeResult(CODE_ERROR, message, data);
    }

    /**
     * Gives the same code as createErrorResult, so the page cannot tell the two apart.
     */
    public static BridgeResult createFailResult(String message, JSONObject data) {
        return createErrorResult(message, data);
    }

    public static BridgeResult createParamsErrorResult(String message, JSONObject data) {
        return new BridgeResult(CODE_PARAMS_ERROR, message, data);
    }

    /**
     * JsBridgeManager uses this when no entry matches the call name.
     */
    public static BridgeResult createNoMethodResult(String name) {
        return new BridgeResult(CODE_NO_METHOD, "no such method: " + name, null);
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null message becomes "" and null data becomes {}, so createNoMethodResult("share")
            // gives {"code":-2,"msg":"no such method: share","data":{}}.
            json.put("code", code).put("msg", message == null ? "" : message)
                .put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
