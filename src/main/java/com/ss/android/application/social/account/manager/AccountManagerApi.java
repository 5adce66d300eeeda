/*
 * Marker interface that extends AccountComponent and declares no members of its own.
 */
package com.ss.android.application.social.account.manager;

import com.ss.android.application.social.account.component.AccountComponent;

public interface AccountManagerApi extends AccountComponent {
}
