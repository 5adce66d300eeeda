/*
 * Supplies the UGC module's dependency values from app-wide sources: a code from
 * ArticleApiEndpoints, a parser that fetches a URL through the shared NetworkClient, and a tag cut
 * from the domain suffix.
 */
package com.ss.android.application.ugc;

import com.bytedance.i18n.business.framework.legacy.service.url.ArticleApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.ss.android.article.ugc.depend.UgcDependency;
import com.ss.android.network.NetworkClient;

public final class UgcDependencyImpl implements UgcDependency {

    @Override
    public final int getCode() {
        return ArticleApiEndpoints.code;
    }

    @Override
    public final UgcDependency.Parser getParser() {
        return new UgcDependency.Parser() {

            @Override
            public final String parse(String url)
                    throws Exception {
                return NetworkClient.getInstance().request(url);
            }
        };
    }

    @Override
    public final String getTag() {
        // Drops the first character, e.g. ".example" gives "example"; the suffix must have at
        // least one character.
        return BaseUrls.domainSuffix.substring(1);
    }
}
