package com.bytedance.sdk.account.task.login.callback;

/** Result callback of the account SDK's password login request. */
public abstract class PasswordLoginCallback {
}
