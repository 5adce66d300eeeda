/*
 * Empty LocaleProvider implementation; the interface declares no methods to override.
 */
package com.ss.android.buzz.selectlanguage.util;

import com.ss.android.buzz.selectlanguage.LocaleProvider;

public final class DefaultLocaleProvider implements LocaleProvider {
}
