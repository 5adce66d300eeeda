/*
 * Empty marker interface in the account package that declares no members.
 */
package com.ss.android.buzz.account;

public interface AccountMarker {
}
