/*
 * Declares no members, so it serves only as a type.
 */
package com.ss.android.application.article.ad.provider;

public interface ArticleCallback {
}
