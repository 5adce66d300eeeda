/*
 * Shared factory for data provider builders.
 */
package com.bytedance.i18n.common.dataprovider.library;

import com.ss.android.dataprovider.provider.ProviderBuilder;
import com.ss.android.dataprovider.provider.RequestContext;
import com.ss.android.dataprovider.provider.StrategyDataProvider2;

public final class DataProviderFactory {
    public static final DataProviderFactory instance = new DataProviderFactory();

    /**
     * Each call returns a new raw StrategyDataProvider2.Builder, so the four type parameters are
     * fixed only by the caller's assignment, without a compile-time check.
     */
    public final <Key, SourceType, ProvideType, Context extends RequestContext> ProviderBuilder<Key, SourceType, ProvideType, Context> createProvider() {
        return new StrategyDataProvider2.Builder();
    }
}
