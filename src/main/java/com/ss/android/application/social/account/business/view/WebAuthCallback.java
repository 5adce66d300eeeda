package com.ss.android.application.social.account.business.view;

import com.ss.android.application.social.account.business.model.AccountRequests;

/**
 * Adds a single per-platform hook to AccountRequests: dropping a platform's stored authorization.
 */
public interface WebAuthCallback extends AccountRequests {
    void clearAuthorization(String platform);
}
