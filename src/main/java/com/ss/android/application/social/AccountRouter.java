/*
 * Implements SocialEntryPoint and declares no fields or methods itself.
 */
package com.ss.android.application.social;

public final class AccountRouter implements SocialEntryPoint {
}
