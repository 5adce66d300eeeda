package com.bytedance.sdk.account.phone.task.callback;

/** Result listener of the GSMA (carrier) login; the flags end a login that timed out or was cancelled. */
public abstract class GsmaLoginListener {
    public volatile boolean loginTimedOut;
    public volatile boolean cancelled;
}
