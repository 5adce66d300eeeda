/*
 * Implements SocialEntryPoint and declares no members of its own.
 */
package com.ss.android.application.social;

public final class AccountNavigator implements SocialEntryPoint {
}
