package com.ss.android.application.article.ad.model.data;

import com.ss.android.application.article.ad.model.ad.AdRenderer;

/**
 * Adds no members to AdData; only the type distinguishes it (and makes it an AdRenderer).
 */
public interface AdModel extends AdData, AdRenderer {
}
