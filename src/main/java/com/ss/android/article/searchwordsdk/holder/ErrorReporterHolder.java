/*
 * Static slot for the error reporter that SearchWordManager.init sets; it stays null until then.
 */
package com.ss.android.article.searchwordsdk.holder;

import com.ss.android.article.searchwordsdk.request.ErrorReporter;

public final class ErrorReporterHolder {
    public static ErrorReporter errorReporter;
}
