/*
 * Lets a page expose a string identifier through getPageId.
 */
package com.ss.android.article.ugc.base.page;

public interface PageIdentity {
    String getPageId();
}
