package com.bytedance.sdk.account.mobile;

/** Base of the account SDK's request callbacks. */
public abstract class BaseApiCallback {
}
