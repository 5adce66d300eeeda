package com.bytedance.sdk.account.phone.task.callback;

/** Result callback of the account SDK's send-SMS-code request. */
public abstract class SendCodeCallback {
}
