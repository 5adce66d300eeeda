package com.bytedance.sdk.account.phone.task.callback;

/**
 * Result callback of the account SDK's SMS-code login continuation: the same results as the login
 * it continues.
 */
public abstract class SmsLoginContinueCallback extends SmsLoginCallback {
}
