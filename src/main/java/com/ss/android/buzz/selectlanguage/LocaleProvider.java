/*
 * Interface with no methods whose DEFAULT_PROVIDER points at the one LocaleProviderHolder
 * instance, created when the class initializes.
 */
package com.ss.android.buzz.selectlanguage;

public interface LocaleProvider {
    public static final LocaleProviderHolder DEFAULT_PROVIDER = LocaleProviderHolder.INSTANCE;

    public final class LocaleProviderHolder {
        public static final LocaleProviderHolder INSTANCE = new LocaleProviderHolder();
    }
}
