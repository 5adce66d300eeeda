package com.ss.android.article.ugc.base.page;

/**
 * A page that PageTracker counts as a child of the page below it rather than a page of its own.
 */
public interface PageExempt extends PageIdentity {
}
