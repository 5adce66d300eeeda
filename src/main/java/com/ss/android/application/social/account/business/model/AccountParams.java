/*
 * Mutable holder of one platform account's fields, read and written directly. platform,
 * sessionKey, phone and extra start as empty strings, and errorMessage starts as null. The boxed
 * Integer and Long fields start as null, which keeps "unset" apart from zero. countryMap is final
 * and created empty, so only its contents can change.
 */
package com.ss.android.application.social.account.business.model;

import com.ss.android.coremodel.SharePlatform;

import java.util.HashMap;
import java.util.Map;

public final class AccountParams {

    public String platform = "";

    public String userId;

    public String accessToken;

    public Long timestamp;

    public String platformUrl;

    public Integer expiresIn;

    public String refreshToken;

    public String screenName;

    public String description;

    public int errorCode;

    public boolean isBound;

    public String sessionKey = "";

    public String phone = "";

    public Integer gender;

    public String uploadUrl;

    public boolean hasPassword;

    public boolean isVerified;

    public final Map<String, SharePlatform> countryMap = new HashMap<>();
    public SharePlatform country;
    public String errorMessage = null;
    public boolean isAuto = false;

    public boolean isLogin;
    public String extra = "";
}
