/*
 * AccountCallback that AccountCallbackHub.create() builds. Both callbacks ignore their arguments
 * and return at once, so events forwarded to it have no effect.
 */
package com.ss.android.application.social.account.callback;

import com.ss.android.application.social.account.callback.LoginModels.AuthParams;
import com.ss.android.application.social.account.callback.LoginModels.AuthResult;
import com.ss.android.framework.statistic.event2.EventParams;

public final class NoOpAccountCallback implements AccountCallback {

	final AccountCallbackHub hub;

	public NoOpAccountCallback(AccountCallbackHub hub) {
		this.hub = hub;
	}

	@Override
	public void onLoginStart(AuthParams authParams, EventParams eventParams) {

	}

	@Override
	public void onLoginResult(AuthResult authResult, EventParams eventParams) {

	}

}
