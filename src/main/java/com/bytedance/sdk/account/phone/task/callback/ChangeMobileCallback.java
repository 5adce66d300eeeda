package com.bytedance.sdk.account.phone.task.callback;

/** Result callback of the account SDK's change-mobile request. */
public abstract class ChangeMobileCallback {
}
