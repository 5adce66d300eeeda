package com.bytedance.sdk.account.phone.task.callback;

/** Result callback of the account SDK's bind-mobile request. */
public abstract class BindMobileCallback {
}
