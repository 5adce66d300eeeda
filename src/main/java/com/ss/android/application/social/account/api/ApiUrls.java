/*
 * Builds the account endpoint URLs and caches them for the process. The constructor puts
 * AccountManager2.getApiVersion() into paths of the form "/api/<version>/..." and expands each
 * path through AccountApiProxy.toApiUrl or toPassportUrl. getInstance creates the object lazily
 * with double-checked locking, so every URL is fixed at first use and later version changes are
 * not picked up.
 */
package com.ss.android.application.social.account.api;

import android.net.Uri;

import com.ss.android.application.social.account.manager.AccountManager2;

public class ApiUrls {
    public final String ssoCallbackUrl;
    public final String passportLoginUrl;
    public final String userInfoUrl;
    public final String passportUserInfoUrl;
    public final String communityUserInfoUrl;
    public final String loginUrl;
    public final String unbindUrl;
    public final String emailLoginUrl;
    public final String resetPasswordUrl;
    public final String updateUserInfoUrl;
    public final String communityUpdateUserInfoUrl;
    public final String imageUploadUrl;
    public final String mobileBindUrl;
    public final String recallUserUrl;

    public ApiUrls() {
        // With version 2 this path is "/api/2/auth/sso_callback"; under NoOpAccountManager the
        // version is 0, giving "/api/0/auth/sso_callback".
        String basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/auth/sso_callback";
        ssoCallbackUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);
        passportLoginUrl = AccountApiProxy.getInstance().toPassportUrl("/passport/auth/login/");

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/auth/get_user_info";
        userInfoUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        // Unversioned path: it is the same whatever getApiVersion returns.
        passportUserInfoUrl = AccountApiProxy.getInstance().toApiUrl("/passport/account/info/");

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/community/get_user_info";
        communityUserInfoUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/auth/login";
        loginUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/auth/unbind";
        unbindUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/login/email";
        emailLoginUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/login/reset_password";
        resetPasswordUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/auth/update_user_info";
        updateUserInfoUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        imageUploadUrl = AccountApiProxy.getInstance().toPassportUrl("/image/upload");

        basicUrl = "/api/" + AccountManager2.getInstance().getApiVersion() + "/community/update_user_info";
        communityUpdateUserInfoUrl = AccountApiProxy.getInstance().toApiUrl(basicUrl);

        mobileBindUrl = AccountApiProxy.getInstance().toApiUrl("/passport/mobile/bind/v1");
        recallUserUrl = AccountApiProxy.getInstance().toApiUrl("/passport/i18n/auth/recall_user");
    }

    /**
     * volatile makes the reference written inside the lock visible to threads that read it outside
     * the lock. The second null check inside the lock stops two threads that both saw null from
     * each building an instance.
     */
    public static volatile ApiUrls instance;

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }

        return instance;
    }

    /**
     * Builds loginUrl + "?platform=<encoded>&mid=1" and then lets the proxy append its common
     * parameters. For platform "google" the builder holds loginUrl + "?platform=google&mid=1"
     * before that call, and a space in the platform is encoded as "%20".
     */
    public final String buildLoginUrl(String platform) {
        StringBuilder urlSb = new StringBuilder(loginUrl);

        urlSb.append("?");
        urlSb.append("platform=").append(Uri.encode(platform));
        urlSb.append("&mid=1");

        return AccountApiProxy.getInstance().appendCommonParams(urlSb).toString();
    }

    /**
     * Returns passportUserInfoUrl whenever the manager returns any passport map, even an empty
     * one. It returns userInfoUrl only for null, which is what NoOpAccountManager returns.
     */
    public final String getUserInfoUrl() {
        return AccountManager2.getInstance().getPassportParams() == null ? userInfoUrl : passportUserInfoUrl;
    }
}
