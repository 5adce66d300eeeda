/*
 * Carries one request's timing record as public fields that the network layer sets directly, with
 * a plain getter for every field. Nothing here computes, checks or resets a value, so a field the
 * producer never sets keeps Java's default of 0, false or null, and a reader cannot tell an unset
 * duration from a measured zero by the value alone.
 */
package com.bytedance.ttnet_wrapper.apiclient;

/** Timings of one http request (ms timestamps and phase durations), filled by the network layer. */
public class TimingInfo {
    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    public int netClientType;
    /**
     * Only a flag: no code here ties it to the timing* fields below, so those are set or left at 0
     * independently of it.
     */
    public boolean timingAvailable;
    public long timingDns;
    public long timingConnect;
    public long timingSsl;
    public long timingSend;
    public long timingWaiting;
    public long timingReceive;
    public long timingTotal;
    public boolean socketReused;
    public long totalSendBytes;
    public long totalReceivedBytes;
    /**
     * The String fields may stay null when the producer does not fill them, and their getters pass
     * that null through.
     */
    public String remoteIp;
    public String requestLog;
    public long appLevelRequestStart;
    public String reqInfo;
    public long download;
    public String fallbackReason;

    /**
     * Each getter returns its field as it stands, so a value read before the producer finishes
     * filling the object may still be 0.
     */
    public long getRequestStart() {
        return requestStart;
    }

    public long getResponseBack() {
        return responseBack;
    }

    public long getCompleteReadResponse() {
        return completeReadResponse;
    }

    public long getRequestEnd() {
        return requestEnd;
    }

    public int getRecycleCount() {
        return recycleCount;
    }

    public int getNetClientType() {
        return netClientType;
    }

    public boolean isTimingAvailable() {
        return timingAvailable;
    }

    public long getTimingDns() {
        return timingDns;
    }

    public long getTimingConnect() {
        return timingConnect;
    }

    public long getTimingSsl() {
        return timingSsl;
    }

    public long getTimingSend() {
        return timingSend;
    }

    public long getTimingWaiting() {
        return timingWaiting;
    }

    public long getTimingReceive() {
        return timingReceive;
    }

    public long getTimingTotal() {
        return timingTotal;
    }

    public boolean isSocketReused() {
        return socketReused;
    }

    public long getTotalSendBytes() {
        return totalSendBytes;
    }

    public long getTotalReceivedBytes() {
        return totalReceivedBytes;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public String getRequestLog() {
        return requestLog;
    }

    public long getAppLevelRequestStart() {
        return appLevelRequestStart;
    }

    public String getReqInfo() {
        return reqInfo;
    }

    public long getDownload() {
        return download;
    }

    public String getFallbackReason() {
        return fallbackReason;
    }
}
