/*
 * Declares an empty final class that has no members or behavior.
 */
package com.ss.android.buzz.onekeyfollow;

public final class OneKeyFollowUtils {
}
