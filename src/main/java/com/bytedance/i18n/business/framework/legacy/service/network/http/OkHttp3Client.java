package com.bytedance.i18n.business.framework.legacy.service.network.http;

import com.bytedance.ttnet_wrapper.apiclient.TimingInfo;

/**
 * Timing of one call made through OkHttp, filled by MetricsCallFactory and MetricsEventListener.
 * The OkHttp phases are stored in the {@link TimingInfo} fields they correspond to (dnsDuration in
 * timingDns, responseBodyBytes in totalReceivedBytes, ...), so the request report reads them
 * there.
 */
public final class OkHttp3Client extends TimingInfo {

  private long requestBodyEndTime;

  public OkHttp3Client() {

    // Every timing starts at -1 ("phase never happened").
    timingAvailable = true;
    requestStart = -1;
    responseBack = -1;
    completeReadResponse = -1;
    requestEnd = -1;
    timingDns = -1;
    timingConnect = -1;
    timingSsl = -1;
    timingSend = -1;
    timingWaiting = -1;
    timingReceive = -1;
    timingTotal = -1;
    totalSendBytes = -1;
    totalReceivedBytes = -1;
    appLevelRequestStart = -1;
    requestBodyEndTime = -1;
  }

  public String getClientName() {
    return "OriginOkhttp3Client";
  }

  /** When the call object was made (before it is enqueued or executed). */
  public long getRequestStartTime() {
    return appLevelRequestStart;
  }

  public void setRequestStartTime(long time) {
    appLevelRequestStart = time;
  }

  public long getCallStartTime() {
    return requestStart;
  }

  public void setCallStartTime(long time) {
    requestStart = time;
  }

  /** Sets the total duration and, from it, the end time of the call. */
  public long getCallDuration() {
    return timingTotal;
  }

  public void setCallDuration(long duration) {
    timingTotal = duration;
    requestEnd = requestStart == -1 || duration == -1 ? -1 : requestStart + duration;
  }

  public long getDnsDuration() {
    return timingDns;
  }

  public void setDnsDuration(long duration) {
    timingDns = duration;
  }

  public long getConnectDuration() {
    return timingConnect;
  }

  public void setConnectDuration(long duration) {
    timingConnect = duration;
  }

  public long getSecureConnectDuration() {
    return timingSsl;
  }

  public void setSecureConnectDuration(long duration) {
    timingSsl = duration;
  }

  public long getRequestDuration() {
    return timingSend;
  }

  public void setRequestDuration(long duration) {
    timingSend = duration;
  }

  public long getRequestBodyEndTime() {
    return requestBodyEndTime;
  }

  public void setRequestBodyEndTime(long time) {
    requestBodyEndTime = time;
  }

  public long getRequestBodyBytes() {
    return totalSendBytes;
  }

  public void setRequestBodyBytes(long bytes) {
    totalSendBytes = bytes;
  }

  public long getResponseHeadersEndTime() {
    return responseBack;
  }

  public void setResponseHeadersEndTime(long time) {
    responseBack = time;
  }

  public long getResponseWaitDuration() {
    return timingWaiting;
  }

  public void setResponseWaitDuration(long duration) {
    timingWaiting = duration;
  }

  public long getResponseBodyDuration() {
    return timingReceive;
  }

  public void setResponseBodyDuration(long duration) {
    timingReceive = duration;
  }

  public long getResponseBodyEndTime() {
    return completeReadResponse;
  }

  public void setResponseBodyEndTime(long time) {
    completeReadResponse = time;
  }

  public long getResponseBodyBytes() {
    return totalReceivedBytes;
  }

  public void setResponseBodyBytes(long bytes) {
    totalReceivedBytes = bytes;
  }
}
