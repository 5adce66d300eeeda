/*
 * Implements SocialMarker; the class body declares no members.
 */
package com.ss.android.application.social;

public final class LoginPlatformHandler implements SocialMarker {
}
