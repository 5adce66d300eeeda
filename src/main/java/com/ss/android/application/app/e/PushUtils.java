/*
 * Final class with no members, fields or methods.
 */
package com.ss.android.application.app.e;

public final class PushUtils {
}
