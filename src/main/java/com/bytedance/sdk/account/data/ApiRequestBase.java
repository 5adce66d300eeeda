/*
 * Common state for account API request and result objects: a request type fixed at construction,
 * plus timing, signature, session, raw JSON response and error code fields.
 */
package com.bytedance.sdk.account.data;

import org.json.JSONObject;

public abstract class ApiRequestBase {
  public String channel;
  public String redirectUrl;
  public String sessionId;
  public long startTime;
  public int requestType;
  public long endTime;
  public String signature;
  public String nonce;
  public JSONObject rawResponse;
  public String requestId;
  public int errorCode;

  public ApiRequestBase(int requestType) {
    this.requestType = requestType;
  }
}
