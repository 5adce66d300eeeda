/*
 * Empty marker interface; it declares no methods of its own.
 */
package com.ss.android.framework.locale;

public interface LocaleMarker {
}
