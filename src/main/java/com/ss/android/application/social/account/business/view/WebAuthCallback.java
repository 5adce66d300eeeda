package com.ss.android.application.social.account.business.view;

import com.ss.android.application.social.account.business.model.AccountRequests;

/**
 * Adds a single hook for the callback URL to AccountRequests.
 */
public interface WebAuthCallback extends AccountRequests {
    void onCallbackUrl(String url);
}
