/*
 * Strategy whose execute() returns at once without any effect.
 */
package com.ss.android.application.article.share.refactor.strategy;

public final class NoopShareStrategy implements IShareStrategy {
    @Override
    public final void execute() {
        // do nothing
    }
}
