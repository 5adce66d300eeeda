/*
 * Forwards every AccountApi call to the component returned by the inherited get(). Callers share
 * the one proxy from getInstance(). The LazyHolder hooks are findExisting, which touches
 * AccountManager2 and then asks ServiceRegistry for an AccountApi, and create, which builds a
 * NoOpAccountApi.
 */
package com.ss.android.application.social.account.api;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.application.social.account.component.LazyHolder;
import com.ss.android.application.social.account.manager.AccountManager2;
import com.ss.android.utils.app.LazySingleton;

import java.io.File;
import java.util.Map;

public final class AccountApiProxy extends LazyHolder implements AccountApi {

	@Override
	public AccountComponent findExisting() {
		AccountManager2.getInstance(); // initializes the account manager before the lookup
		return ServiceRegistry.getFirstOrNull(AccountApi.class);
	}

	@Override
	public AccountComponent create() {
		return new NoOpAccountApi(this);
	}

	/**
	 * Raw LazySingleton whose create builds the proxy. Because the constructor is private, this is
	 * the only source of instances, and getInstance reads it through get().
	 */
	public static LazySingleton<AccountApiProxy> instanceFactory = new LazySingleton() {
		@Override
		public final Object create() {
			return new AccountApiProxy();
		}
	};

	private AccountApiProxy() {
	}

	public static AccountApiProxy getInstance() {
		return instanceFactory.get();
	}

	/**
	 * Each override casts get() to AccountApi and passes its arguments, return value and any
	 * exception straight through.
	 */
	@Override
	public String toApiUrl(String relativePath) {
		return ((AccountApi) get()).toApiUrl(relativePath);
	}

	@Override
	public String fetchResponse(String url) throws Exception {
		return ((AccountApi) get()).fetchResponse(url);
	}

	@Override
	public String toPassportUrl(String relativePath) {
		return ((AccountApi) get()).toPassportUrl(relativePath);
	}

	@Override
	public StringBuilder appendCommonParams(StringBuilder basicUrl) {
		return ((AccountApi) get()).appendCommonParams(basicUrl);
	}

	@Override
	public String postRequest(String fullUrl, String postText) throws Exception {
		return ((AccountApi) get()).postRequest(fullUrl, postText);
	}

	@Override
	public String postRequestWithParams(String url, Map<String, String> params) throws Exception {
		return ((AccountApi) get()).postRequestWithParams(url, params);
	}

	@Override
	public String uploadFile(String fullUrl, String urlSuffix, String fileUrl, File uploadFile) throws Exception {
		return ((AccountApi) get()).uploadFile(fullUrl, urlSuffix, fileUrl, uploadFile);
	}

}
