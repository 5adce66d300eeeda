/*
 * Declares one accessor that returns an AdData.
 */
package com.ss.android.application.article.ad.provider;

import com.ss.android.application.article.ad.model.data.AdData;

public interface ArticleAdProvider {
    AdData getAdInfo();
}
