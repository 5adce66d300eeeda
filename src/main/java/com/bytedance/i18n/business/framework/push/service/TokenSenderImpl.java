/*
 * Implements TokenSender with an enableSendToken that ignores its flag and returns without doing
 * anything.
 */
package com.bytedance.i18n.business.framework.push.service;

public final class TokenSenderImpl implements TokenSender {
    @Override // com.bytedance.i18n.business.framework.push.service.TokenSender
    public final void enableSendToken(boolean enable) {
    }
}
