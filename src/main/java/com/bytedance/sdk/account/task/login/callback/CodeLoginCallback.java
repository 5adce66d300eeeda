package com.bytedance.sdk.account.task.login.callback;

/** Result callback of the account SDK's SMS-code login request. */
public abstract class CodeLoginCallback {
}
