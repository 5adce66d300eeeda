/*
 * Declares the account network operations: turning relative paths into API and passport URLs,
 * adding common query parameters, and sending GET, POST and upload requests that each return the
 * response body as a string.
 */
package com.ss.android.application.social.account.api;

import com.ss.android.application.social.account.component.AccountComponent;

import java.io.File;
import java.util.Map;

public interface AccountApi extends AccountComponent {

	String toApiUrl(String relativePath);

	String fetchResponse(String url) throws Exception;

	String toPassportUrl(String relativePath);

	StringBuilder appendCommonParams(StringBuilder basicUrl);

	String postRequest(String fullUrl, String postText) throws Exception;

	String postRequestWithParams(String url, Map<String, String> params) throws Exception;

	String uploadFile(String fullUrl, String urlSuffix, String fileUrl, File uploadFile) throws Exception;

}
