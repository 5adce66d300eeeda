package com.ss.android.application.social.account.business.session;

/**
 * Told when a request finds the user's session expired.
 */
public interface SessionExpiredListener {
    void onSessionExpired(String url);
}
