/*
 * Declares no fields, methods or constructors of its own.
 */
package com.ss.android.application.social.account.adapter;

public final class AccountModelFactory {
}
