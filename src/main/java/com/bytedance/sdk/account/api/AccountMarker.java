/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.bytedance.sdk.account.api;

public interface AccountMarker {
}
