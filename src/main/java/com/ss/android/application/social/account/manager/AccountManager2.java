package com.ss.android.application.social.account.manager;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.AccountManagerService;
import com.ss.android.application.social.account.base.AccountComponent;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.app.LazySingleton;

import java.util.Locale;
import java.util.Map;

/**
 * Facade over AccountManagerService: every method forwards to the registered service, or to
 * NoOpAccountManager when none is registered. AccountCallbackHub and AccountApiProxy call
 * getInstance() before their own lookups, so this is created first.
 */
public final class AccountManager2 extends AccountManagerBase implements AccountManagerService {

	/**
	 * The raw LazySingleton returns Object, so get() is an unchecked cast; the private constructor
	 * leaves this factory as the only source.
	 */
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
	 * Unlike the other holders, this lookup does not call getInstance() first, because it is the
	 * manager itself.
	 */
	@Override
	public AccountComponent findExisting() {
		return ServiceRegistry.getFirstOrNull(AccountManagerService.class);
	}

	@Override
	public AccountComponent create() {
		return new NoOpAccountManager(this);
	}

	/**
	 * ApiUrls reads this only once, when it is first built, so a different version later does not
	 * change the cached URLs.
	 */
	@Override
	public int getApiVersion() {
		return get().getApiVersion();
	}

	@Override
	public Locale getLocale() {
		return get().getLocale();
	}

	/**
	 * A null result makes ApiUrls pick the legacy user-info URL.
	 */
	@Override
	public Map<String, String> getPassportParams() {
		return get().getPassportParams();
	}

	@Override
	public void updateUserProfile(UserProfile userProfile) {
		get().updateUserProfile(userProfile);
	}

	@Override
	public void setupWebView(WebView webView) {
		get().setupWebView(webView);
	}

	@Override
	public void setupWebView(Context context, WebView webView) {
		get().setupWebView(context, webView);
	}

	@Override
	public boolean isActive() {
		return get().isActive();
	}

	@Override
	public SharePlatform[] getSharePlatforms() {
		return get().getSharePlatforms();
	}

	@Override
	public void setAccountActionListener(AccountActionListener accountActionListener) {
		get().setAccountActionListener(accountActionListener);
	}

	@Override
	public void login(Context context, SharePlatform sharePlatform) {
		get().login(context, sharePlatform);
	}

	@Override
	public void showLogin(Context context, EventParams eventParams, Runnable runnable, int fromTab, String fromPage) {
		get().showLogin(context, eventParams, runnable, fromTab, fromPage);
	}

	@Override
	public boolean isEnabled(String str) {
		return get().isEnabled(str);
	}

	@Override
	public boolean isSupported(String str) {
		return get().isSupported(str);
	}

	@Override
	public void onAccountResult(boolean z, int i, AccountParams params) {
		get().onAccountResult(z, i, params);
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
	public void login(Context context, String str, Boolean bool) {
		get().login(context, str, bool);
	}

	@Override
	public boolean onActivityResult(Context context, int i, Intent intent) {
		return get().onActivityResult(context, i, intent);
	}

	@Override
	public boolean onActivityResult(int i, Intent intent) {
		return get().onActivityResult(i, intent);
	}

	@Override
	public void loadUrl(String str, WebView webView) {
		get().loadUrl(str, webView);
	}

}
