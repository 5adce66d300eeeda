/*
 * Single process-wide entry point for account operations: every AccountManagerService method
 * forwards to the component returned by the inherited get(). The hooks here are findExisting,
 * which is a ServiceRegistry lookup, and create, which builds a NoOpAccountManager. Other account
 * classes depend on it: ApiUrls reads getApiVersion and getPassportParams to build and choose
 * URLs, and AccountApiProxy and AccountCallbackHub call getInstance before their own registry
 * lookups.
 */
package com.ss.android.application.social.account.manager;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.AccountManagerService;
import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.LazySingleton;

import java.util.Locale;
import java.util.Map;

public final class AccountManager2 extends AccountManagerBase implements AccountManagerService {

	public static LazySingleton<AccountManager2> instanceFactory = new LazySingleton() {
		@Override
		public final Object create() {
			return new AccountManager2();
		}
	};

	public static AccountManager2 getInstance() {
		return instanceFactory.get();
	}

	private AccountManager2() {
	}

	/**
	 * Unlike the proxy and the hub, this lookup does not call getInstance first, since this class
	 * is the manager itself.
	 */
	@Override
	public AccountManagerService findExisting() {
		return ServiceRegistry.getFirstOrNull(AccountManagerService.class);
	}

	@Override
	public AccountManagerService create() {
		return new NoOpAccountManager(this);
	}

	/**
	 * ApiUrls puts this number into its versioned paths; for example, 3 gives "/api/3/auth/login".
	 */
	@Override
	public int getApiVersion() {
		return get().getApiVersion();
	}

	@Override
	public Locale getLocaleOverride() {
		return get().getLocaleOverride();
	}

	/**
	 * A null result makes ApiUrls.getUserInfoUrl pick userInfoUrl; any map, even an empty one,
	 * picks passportUserInfoUrl.
	 */
	@Override
	public Map<String, String> getPassportParams() {
		return get().getPassportParams();
	}

	@Override
	public void onLoginSuccess(UserProfile userProfile) {
		get().onLoginSuccess(userProfile);
	}

	@Override
	public void onWebViewDestroy(WebView webView) {
		get().onWebViewDestroy(webView);
	}

	@Override
	public void onWebViewPause(Context context, WebView webView) {
		get().onWebViewPause(context, webView);
	}

	@Override
	public boolean isLoginBlocked() {
		return get().isLoginBlocked();
	}

	/**
	 * Returns the service's array as it is; under NoOpAccountManager that is a new empty array.
	 */
	@Override
	public SharePlatform[] getSharePlatforms() {
		return get().getSharePlatforms();
	}

	@Override
	public void handleAccountAction(AccountActionListener accountActionListener) {
		get().handleAccountAction(accountActionListener);
	}

	@Override
	public void onRecommendAuthAccepted(Context context, SharePlatform sharePlatform) {
		get().onRecommendAuthAccepted(context, sharePlatform);
	}

	/**
	 * The Runnable, fromTab and fromPage pass through unchanged; whether and when the Runnable
	 * runs is decided by the resolved service.
	 */
	@Override
	public void requestLoginWithCallback(Context context, EventParams eventParams, Runnable runnable, int fromTab, String fromPage) {
		get().requestLoginWithCallback(context, eventParams, runnable, fromTab, fromPage);
	}

	@Override
	public boolean isPlatformSupported(String str) {
		return get().isPlatformSupported(str);
	}

	@Override
	public boolean isSessionValid(String str) {
		return get().isSessionValid(str);
	}

	@Override
	public void notifyStateChanged(boolean z, int i, AccountParams params) {
		get().notifyStateChanged(z, i, params);
	}

	@Override
	public void removeLoginResultCallback(LoginResultCallback loginResultCallback) {
		get().removeLoginResultCallback(loginResultCallback);
	}

	@Override
	public void addLoginResultCallback(LoginResultCallback loginResultCallback) {
		get().addLoginResultCallback(loginResultCallback);
	}

	@Override
	public void requestLogin(Context context, String str, Boolean bool) {
		get().requestLogin(context, str, bool);
	}

	/**
	 * Returns the resolved service's answer; NoOpAccountManager answers false.
	 */
	@Override
	public boolean handleOAuthResult(Context context, int i, Intent intent) {
		return get().handleOAuthResult(context, i, intent);
	}

	@Override
	public boolean isRepeatBindError(int i, Intent intent) {
		return get().isRepeatBindError(i, intent);
	}

	@Override
	public void loadAuthPage(String str, WebView webView) {
		get().loadAuthPage(str, webView);
	}

}
