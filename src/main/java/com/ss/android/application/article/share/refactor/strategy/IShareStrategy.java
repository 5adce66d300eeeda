/*
 * A strategy runs through execute(); the Type values CANCEL and FAIL feed
 * ShareStrategyFactory.createOnError.
 */
package com.ss.android.application.article.share.refactor.strategy;

/**
 * 分享策略基本接口
 */
public interface IShareStrategy {
    enum Type {
        CANCEL, FAIL
    }

    void execute();
}
