/*
 * Empty final class with no fields or methods.
 */
package com.ss.android.buzz.selectlanguage.data;

public final class LocaleBundle {
}
