package com.ss.android.application.social.account.business.model.callback;

/**
 * Result of a single account action (bind, unbind, logout...).
 */
public interface AccountActionListener {
    void onSuccess();

    void onError(int code, String errorMessage);
}
