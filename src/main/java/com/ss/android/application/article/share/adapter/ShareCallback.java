/*
 * Single-method callback with no arguments and no result, run through execute().
 */
package com.ss.android.application.article.share.adapter;

public interface ShareCallback {
    void execute();
}
