/*
 * Login callback contract: onLoginStart receives the auth parameters when a login begins and
 * onLoginResult receives its outcome, each together with event parameters.
 */
package com.ss.android.application.social.account.callback;

import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.application.social.account.callback.LoginModels.AuthParams;
import com.ss.android.application.social.account.callback.LoginModels.AuthResult;
import com.ss.android.framework.statistic.event2.EventParams;

public interface AccountCallback extends AccountComponent {

	void onLoginStart(AuthParams authParams, EventParams eventParams);

	void onLoginResult(AuthResult authResult, EventParams eventParams);
}
