package com.ss.android.application.article.share;

/**
 * A second interface declaring no methods, separate from ShareTagInterface.
 */
public interface ShareTagInterface2  {
}
