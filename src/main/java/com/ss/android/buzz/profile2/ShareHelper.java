/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ss.android.buzz.profile2;

public final class ShareHelper {
}
