package com.bytedance.i18n.business.framework.push.service;

/** Registers the receivers the push strategy listens with (screen state, boot). */
public interface PushTask {
    void registerReceivers();
}
