/*
 * Fallback AccountApi that does no I/O: the URL helpers return their input unchanged and every
 * request method returns an empty string.
 */
package com.ss.android.application.social.account.api;

import java.io.File;
import java.util.Map;

public final class NoOpAccountApi implements AccountApi {

	final AccountApiProxy proxy;

	public NoOpAccountApi(AccountApiProxy proxy) {
		this.proxy = proxy;
	}

	@Override public String toApiUrl(String relativePath) {
		return relativePath;
	}

	/**
	 * An empty body makes UnbindThread skip JSON parsing and report failure with its default code
	 * 18.
	 */
	@Override public String fetchResponse(String url) throws Exception {
		return "";
	}

	@Override public String toPassportUrl(String relativePath) {
		return relativePath;
	}

	@Override public StringBuilder appendCommonParams(StringBuilder basicUrl) {
		return basicUrl;
	}

	@Override public String postRequest(String fullUrl, String postText) throws Exception {
		return "";
	}

	@Override public String postRequestWithParams(String url, Map<String, String> params) throws Exception {
		return "";
	}

	@Override public String uploadFile(String fullUrl, String urlSuffix, String fileUrl, File uploadFile) throws Exception {
		return "";
	}

}
