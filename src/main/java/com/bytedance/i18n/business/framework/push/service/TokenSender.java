package com.bytedance.i18n.business.framework.push.service;

/** Switches the sending of the push token to the server on or off. */
public interface TokenSender {
    void enableSendToken(boolean enable);
}
