/*
 * Interface whose only member is the shared ProviderHolder instance, exposed as DEFAULT_PROVIDER.
 */
package com.ss.android.application.article.component.provider;

public interface ArticleProvider {
    ProviderHolder DEFAULT_PROVIDER = ProviderHolder.INSTANCE;

    final class ProviderHolder {
        public static final ProviderHolder INSTANCE = new ProviderHolder();
    }
}
