/*
 * ShareCallback whose execute() returns immediately, doing nothing.
 */
package com.ss.android.application.article.share.adapter;

public final class NoopShareCallback implements ShareCallback {
    @Override
    public final void execute() {

    }
}
