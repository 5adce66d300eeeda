package com.ss.android.helolayer.config;

/**
 * 展示规则接口
 */
public interface ShowRules {

    /**
     * @return 当前浮层配置是否激活
     */
    boolean isEnabled();

    /**
     * @return 当前浮层是否为可重复类型的
     */
    boolean isRepeatable();

    /**
     * @return 全局配置最大对外展示次数
     */
    int getMaxShowNumber();

    /**
     * @return 全局配置的延迟展示间隔
     */
    int getDelayShowInterval();
}
