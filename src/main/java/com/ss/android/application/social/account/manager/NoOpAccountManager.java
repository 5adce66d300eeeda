/*
 * AccountManagerService that AccountManager2.create() builds; it answers every query with a fixed
 * neutral value and ignores every action. Queries return 0, null, false or an empty array, and the
 * void methods return at once without touching their arguments.
 */
package com.ss.android.application.social.account.manager;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ss.android.application.social.account.AccountManagerService;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.Locale;
import java.util.Map;

public final class NoOpAccountManager implements AccountManagerService {

	final AccountManager2 manager;

	public NoOpAccountManager(AccountManager2 manager) {
		this.manager = manager;
	}

	/**
	 * Zero makes ApiUrls build paths such as "/api/0/auth/login".
	 */
	@Override
	public int getApiVersion() {
		return 0;
	}

	/**
	 * Returns null, so callers get no locale override.
	 */
	@Override
	public Locale getLocaleOverride() {
		return null;
	}

	/**
	 * Returning null steers ApiUrls.getUserInfoUrl to userInfoUrl rather than passportUserInfoUrl.
	 */
	@Override
	public Map<String, String> getPassportParams() {
		return null;
	}

	@Override
	public void onLoginSuccess(UserProfile userProfile) {
	}

	@Override
	public void onWebViewDestroy(WebView webView) {
	}

	@Override
	public void onWebViewPause(Context context, WebView webView) {
	}

	/**
	 * Login is never reported as blocked.
	 */
	@Override
	public boolean isLoginBlocked() {
		return false;
	}

	/**
	 * Returns a new zero-length array on each call and never null, so callers can loop over it
	 * directly.
	 */
	@Override
	public SharePlatform[] getSharePlatforms() {
		return new SharePlatform[0];
	}

	@Override
	public void handleAccountAction(AccountActionListener accountActionListener) {
	}

	@Override
	public void onRecommendAuthAccepted(Context context, SharePlatform sharePlatform) {
	}

	/**
	 * The Runnable is not run and no login starts.
	 */
	@Override
	public void requestLoginWithCallback(Context context, EventParams eventParams, Runnable runnable, int fromTab, String fromPage) {
	}

	/**
	 * Both platform checks answer false: no platform is supported and no session is valid.
	 */
	@Override
	public boolean isPlatformSupported(String str) {
		return false;
	}

	@Override
	public boolean isSessionValid(String str) {
		return false;
	}

	@Override
	public void notifyStateChanged(boolean z, int i, AccountParams params) {
	}

	@Override
	public void removeLoginResultCallback(LoginResultCallback loginResultCallback) {
	}

	@Override
	public void addLoginResultCallback(LoginResultCallback loginResultCallback) {
	}

	/**
	 * Likewise starts no login and ignores all three arguments.
	 */
	@Override
	public void requestLogin(Context context, String str, Boolean bool) {
	}

	/**
	 * Both OAuth result checks return false.
	 */
	@Override
	public boolean handleOAuthResult(Context context, int i, Intent intent) {
		return false;
	}

	@Override
	public boolean isRepeatBindError(int i, Intent intent) {
		return false;
	}

	@Override
	public void loadAuthPage(String str, WebView webView) {
	}

}
