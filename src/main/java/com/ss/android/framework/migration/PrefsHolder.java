/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.android.framework.migration;

public final class PrefsHolder {
}
