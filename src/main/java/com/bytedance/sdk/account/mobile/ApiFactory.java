/*
 * Static factory that hands out the MobileApi and AccountApi interfaces. Each call builds a fresh
 * implementation bound to the given Context, and nothing is cached between calls.
 */
package com.bytedance.sdk.account.mobile;

import android.content.Context;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.MobileApi;

/**
 * 与API相关的创建
 *
 */
public final class ApiFactory {
    /**
     * 创建 MobileApi
     */
    public static MobileApi createMobileApi(Context context) {
        return new MobileAuthApi(context);
    }

    /**
     * 创建 AccountApi
     */
    public static AccountApi createAccountApi(Context context) {
        return new AccountApiImpl(context);
    }
}
