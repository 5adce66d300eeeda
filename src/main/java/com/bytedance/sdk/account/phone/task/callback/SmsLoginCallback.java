package com.bytedance.sdk.account.phone.task.callback;

/** Result callback of the account SDK's SMS-code login. */
public abstract class SmsLoginCallback {
}
