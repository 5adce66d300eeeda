/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ss.android.buzz.repost;

public final class RepostHelper {
}
