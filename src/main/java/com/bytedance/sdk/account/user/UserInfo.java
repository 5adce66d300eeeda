package com.bytedance.sdk.account.user;

/**
 * The user that a successful passport request (bind, change mobile, code login) answers; the
 * request data keep it as their result. Nothing in the build reads its fields yet.
 */
public class UserInfo {
}
