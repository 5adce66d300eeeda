/*
 * Empty final class with no fields or methods.
 */
package com.ss.android.buzz.selectlanguage;

public final class LanguageSelectionUtils {
}
