package com.ss.android.application.social.account.component;

/**
 * Common marker for account services looked up through ServiceRegistry and held by a LazyHolder.
 */
public interface AccountComponent {
}
