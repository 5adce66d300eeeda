/*
 * Implements AccountManagerApi and declares no members in its own body.
 */
package com.ss.android.application.social.adapter;

import com.ss.android.application.social.account.manager.AccountManagerApi;

public final class SocialAccountAdapter implements AccountManagerApi {
}
