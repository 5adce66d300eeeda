/*
 * Routes login callbacks to the component returned by the inherited get(). The hooks here are
 * findExisting, which touches AccountManager2 and then asks ServiceRegistry for an
 * AccountCallback, and create, which builds a NoOpAccountCallback. getInstance returns the single
 * hub held by instanceFactory.
 */
package com.ss.android.application.social.account.callback;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.application.social.account.component.LazyHolder;
import com.ss.android.application.social.account.manager.AccountManager2;
import com.ss.android.application.social.account.callback.LoginModels.AuthParams;
import com.ss.android.application.social.account.callback.LoginModels.AuthResult;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.LazySingleton;

/**
 * service registry hub for AccountCallbacks.
 */
public final class AccountCallbackHub extends LazyHolder implements AccountCallback {

	@Override
	public AccountComponent findExisting() {
		AccountManager2.getInstance(); // initializes the account manager before the lookup
		return ServiceRegistry.getFirstOrNull(AccountCallback.class);
	}

	@Override
	public AccountComponent create() {
		return new NoOpAccountCallback(this);
	}

	/**
	 * Raw LazySingleton that builds the hub. With the constructor private, it is the only source
	 * of instances.
	 */
	public static LazySingleton<AccountCallbackHub> instanceFactory = new LazySingleton() {
		@Override
		public final Object create() {
			return new AccountCallbackHub();
		}
	};

	private AccountCallbackHub() {
	}

	public static AccountCallbackHub getInstance() {
		return instanceFactory.get();
	}

	/**
	 * Both callbacks hand their arguments unchanged to the resolved component.
	 */
	@Override
	public void onLoginStart(AuthParams authParams, EventParams eventParams) {
		((AccountCallback) get()).onLoginStart(authParams, eventParams);
	}

	@Override
	public void onLoginResult(AuthResult authResult, EventParams eventParams) {
		((AccountCallback) get()).onLoginResult(authResult, eventParams);
	}

}
